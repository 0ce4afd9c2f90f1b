package app.systembars

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Switches the light appearance (dark icons) of the window's system bars for a composed screen.
 */
class SwitchableController(private val view: View) {

    /** Dark bar icons when enabled, light ones otherwise. */
    fun setEnabled(enabled: Boolean) {
        val window = view.context.findActivity()?.window ?: return
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = enabled
            isAppearanceLightNavigationBars = enabled
        }
    }

    /** Whether the bars show dark icons now. */
    fun isSwitchedOn(): Boolean {
        val window = view.context.findActivity()?.window ?: return false
        return WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

@Composable
fun rememberSwitchableController(): SwitchableController {
    val view = LocalView.current
    return remember(view) { SwitchableController(view) }
}
