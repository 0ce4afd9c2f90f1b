/*
 * Hosts a fragment's screen in a themed compose view wrapped in DSScaffold, with a ToastSheetState
 * made in the composition. The composition passes that state back to the fragment's field, so
 * showSnackbar can route messages to it. The field is cleared in onDestroyView, and messages sent
 * while it is null show nothing.
 */
package app.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import actionsmenu.ToastType
import app.base.ui.SizedComposable
import app.profile.FragmentHost
import app.profile.ScreenLocal
import app.profile.SnackbarData
import app.toast.DSScaffold
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.toast.rememberDSScaffoldState
import app.ui.BaseFragment
import designsystem.theme.DSTheme

abstract class ScaffoldFragment: BaseFragment(), FragmentHost {

    /**
     * Set from inside the composition and cleared in onDestroyView; while null, showSnackbar does
     * nothing.
     */
    private var scaffoldState : ToastSheetState? = null

    private fun assignScaffoldState(state : ToastSheetState) {
        scaffoldState = state
    }

    override fun showSnackbar(data: SnackbarData) {
        // A resource id wins over plain text; with neither, the call returns without showing
        // anything.
        val message = data.messageResId?.let { getString(it) } ?: data.message ?: return

        scaffoldState?.showMessage(
            message = message,
            type = if (data.isError == true) ToastType.Failure else ToastType.Success,
            durationMillis = data.durationInMs
        )
    }

    override fun onDestroyView() {
        // Cleared before super so that later messages do not reach a state from the disposed
        // composition.
        scaffoldState = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            DSTheme.setThemedContent(this) {
                val scaffoldState = rememberDSScaffoldState()
                CompositionLocalProvider(ScreenLocal provides this@ScaffoldFragment) {
                    DSScaffold(scaffoldState, values = scaffoldPaddingValues()) {
                        drawContent(scaffoldState)
                    }
                }
                // Runs during composition, so the field is set only once the content composes.
                this@ScaffoldFragment.assignScaffoldState(scaffoldState)
            }
        }
    }

    @Composable
    protected fun scaffoldPaddingValues() = PaddingValues(bottom = (activity as? SizedComposable)?.getBottomBarHeight() ?: 0.dp)

    @Composable
    open fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) = Content(scaffoldState)

    // A screen overrides drawContent or Content; drawContent draws Content unless it is overridden.
    @Composable
    open fun SheetContentHost.Content(scaffoldState: ToastSheetState) {}

}
