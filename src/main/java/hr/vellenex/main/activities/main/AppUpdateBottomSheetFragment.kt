/*
 * Shows a bottom sheet that invites the user to update the app. Its content is a Compose view that
 * renders the app-update modal through the navigator. The update button opens the store listing
 * and closes the sheet, and the reminder button only closes it. Cancelling the sheet, as opposed
 * to calling dismiss, is the one path that tells the view model the prompt was dismissed.
 */
package hr.vellenex.main.activities.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import app.common.AppIntents.openStoreListing
import app.navigation.AppUpdateModal
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import designsystem.theme.setThemedContent

class AppUpdateBottomSheetFragment : BaseBottomSheetFragment() {
    // Resolved from this fragment's own ViewModelStore through Koin
    @OptIn(KoinInternalApi::class)
    private val viewModel: MainScreenBase by lazy(LazyThreadSafetyMode.NONE) {
        val store = this.viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            MainScreenBase::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * A dialog fragment gets this callback on user cancellation such as back or an outside tap,
     * and not when dismiss() is called, so neither button reaches dismissAppUpdate.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.dismissAppUpdate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Keeps the composition alive until the view tree's lifecycle is destroyed, so it follows
        // the fragment's view rather than the window attachment.
        val strategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        return ComposeView(inflater.context).apply {
            setViewCompositionStrategy(strategy)
            setThemedContent {
                getNavigator().renderOverlay(
                    overlay = AppUpdateModal(
                        onUpdateClicked = {
                            openStoreListing(requireContext())
                            dismiss()
                        },
                        onReminderClicked = { dismiss() },
                    ),
                    modifier = Modifier
                        .navigationBarsPadding()
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the sheet carries no state besides what its view model holds.
         */
        fun create() = AppUpdateBottomSheetFragment()
    }
}
