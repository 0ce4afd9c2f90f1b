/*
 * Sets out what the appearance screen's view model must offer: a state stream to render, an event
 * stream and three user actions.
 */
package hr.vellenex.profile.appearance

import app.coreui.utils.ThemeMode
import app.profile.BaseViewModel
import appearance.AppIconItem
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class AppearanceViewModel : BaseViewModel() {
    abstract val events: SharedFlow<AppearanceState>
    abstract val state: StateFlow<ScreenState>
    abstract fun setAutomaticTheme(selected: Boolean)
    abstract fun setTheme(theme: ThemeMode)
    abstract fun selectIcon(appIcon: AppIconItem)

    /**
     * In DefaultAppearanceViewModel, isAutomaticTheme is true exactly when currentTheme is
     * SYSTEM_DEFAULT.
     */
    data class ScreenState(
        val currentTheme: ThemeMode,
        val availableThemes: List<ThemeMode>,
        val isAutomaticTheme: Boolean,
        val appIcons: List<AppIconItem>,
        val canChangeIcon: Boolean
    )
}
