package app.base.activity

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import actionsmenu.ToastController
import actionsmenu.ToastType
import app.base.ui.BaseActivity
import app.profile.ActivityHost
import app.profile.ScreenLocal
import app.profile.SnackbarData
import app.toast.DSScaffold
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import designsystem.theme.DSTheme

abstract class ScaffoldActivity: BaseActivity(), ActivityHost {

    /**
     * Made with the activity, not in the composition, so a message that comes before the first
     * composition waits in the toaster until the screen draws it.
     */
    protected val scaffoldState: ToastSheetState by lazy(LazyThreadSafetyMode.NONE) {
        ToastSheetState(ToastController(), lifecycleScope)
    }

    override fun showSnackbar(data: SnackbarData) {
        // A resource id takes precedence over plain text; with neither set, nothing is shown.
        val message = data.messageResId?.let {getString(it)} ?: data.message ?: return

        scaffoldState.showMessage(
            message = message,
            type = if (data.isError == true) ToastType.Failure else ToastType.Success,
            durationMillis = data.durationInMs
        )
    }

    override val activity: AppCompatActivity get() = this

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DSTheme.setThemedContent(this) {
            CompositionLocalProvider(ScreenLocal provides this) {
                DSScaffold(scaffoldState) {
                    drawContent()
                }
            }
        }
    }

    // A screen overrides drawContent or Content; drawContent draws Content unless it is overridden.
    @Composable
    open fun SheetContentHost.drawContent() = Content()

    @Composable
    open fun SheetContentHost.Content() {}

}
