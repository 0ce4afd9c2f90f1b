/*
 * Reads the night-mode bits from the current UI configuration and enables the switchable
 * controller only when night mode is not set to yes, so an undefined night mode counts as light.
 */
package app.compose.util

import android.content.Context
import android.content.res.Configuration
import app.systembars.SwitchableController

fun SwitchableController.applyLightSystemBars(context: Context) {
    val isDarkTheme: Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    setEnabled(!isDarkTheme)
}
