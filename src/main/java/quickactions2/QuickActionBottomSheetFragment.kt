/*
 * Shows the quick actions in a bottom sheet. onCreateView builds a ComposeView whose themed
 * content renders the view model's actions, and onViewCreated then binds that view model to the
 * fragment. A tap starts the activity for the action's destination and then closes the sheet.
 */
package quickactions2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.DSTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuickActionBottomSheetFragment : BaseBottomSheetFragment() {

    private val viewModel by viewModel<QuickActionList>()

    companion object {
        fun create(): QuickActionBottomSheetFragment =
            QuickActionBottomSheetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view's lifecycle, so it is disposed with the fragment's
            // view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            DSTheme.setThemedContent(this) {
                QuickActionBottomSheet.showScreenContent(
                    actions = viewModel.actions,
                    onActionClicked = ::onActionClicked
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bindViewModel(this)
    }

    private fun onActionClicked(quickAction: QuickAction) {
        startActivity(getNavigator().intentFor(quickAction.action))
        // Runs after startActivity; allowing state loss means the dismissal does not throw if
        // state has already been saved.
        dismissAllowingStateLoss()
    }

}
