/*
 * Holds fixed lambdas for the appearance screen: an empty slot for the title header's actions, and
 * a rendering of AppearanceScreen from a hard-coded state whose callbacks do nothing.
 */
package hr.vellenex.profile.appearance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.coreui.utils.ThemeMode
import appearance.AppIcon
import appearance.AppIconItem

internal object AppearanceComposables {
    /**
     * Draws nothing, so the header's actions slot stays empty.
     */
    val titleHeaderLambda: @Composable RowScope.() -> Unit = {
    }

    /**
     * Lists every AppIcon as unselected and allows icon changes, so the icon picker is shown.
     */
    val previewLambda: @Composable () -> Unit = {
        AppearanceScreen(
            state = AppearanceViewModel.ScreenState(
                currentTheme = ThemeMode.SYSTEM_DEFAULT,
                availableThemes = listOf(
                    ThemeMode.LIGHT,
                    ThemeMode.DARK,
                ),
                isAutomaticTheme = false,
                appIcons = AppIcon.entries.map { AppIconItem(it, false) },
                canChangeIcon = true
            ),
            onThemeSelected = {},
            onAutomaticToggle = {},
            onIconSelected = {},
            onBackPressed = {},
        )
    }
}
