package hr.vellenex.profile.appearance

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import app.coreui.utils.ThemeMode
import app.coreui.utils.findThemeMode
import app.prefs.PreferenceKeys
import appearance.AppIcon
import appearance.AppIconItem
import appearance.AppIconManager
import appearance.ThemeListener
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * There are two themes we offer
 * - Light theme
 * - Dark theme
 * To set one of these we can either choose it explicitly or if we set the isAutomaticTheme the current light dark theme
 * will be overwritten by the systems settings
 *
 * Initially we restore the last saved theme from the preferences. The user can then
 * choose from the available themes in light and dark or set the current theme automatically
 */
class DefaultAppearanceViewModel(
    private val appIconUpdater: AppIconManager,
    private val prefs: PreferenceKeys,
    private val logger: ThemeListener
) : AppearanceViewModel() {

    /**
     * Kotlin runs initializers in declaration order. This block therefore runs before state is
     * built, so loadAppIcons sees the restored default.
     */
    init {
        appIconUpdater.restoreDefaultIfNoneEnabled()
    }

    /**
     * isAutomaticTheme is derived only from the saved theme being SYSTEM_DEFAULT. That mode is
     * offered through the toggle, not through availableThemes.
     */
    override val state = MutableStateFlow(
        ScreenState(
            readSavedTheme(),
            listOf(ThemeMode.LIGHT, ThemeMode.DARK),
            readSavedTheme() == ThemeMode.SYSTEM_DEFAULT,
            loadAppIcons(),
            appIconUpdater.isAdaptiveIconSupported()
        )
    )

    override val events = MutableSharedFlow<AppearanceState>()

    private fun readSavedTheme(): ThemeMode = prefs.themeState().value.findThemeMode()

    // Enables the selected app icon and disables all others
    override fun selectIcon(appIcon: AppIconItem) {
        viewModelScope.launch {
            // Every entry is written, so only the matching icon stays enabled. If no entry
            // matches, all of them are disabled.
            AppIcon.entries.forEach { icon ->
                appIconUpdater.setIconEnabled(
                    icon, appIcon.appIconConfiguration == icon
                )
            }

            // With the default MutableSharedFlow settings, emit waits for active collectors. The
            // state refresh below therefore happens only after they receive the event.
            events.emit(AppearanceState.SavedState())

            // Update the UI to reflect the new selection
            state.update { it.copy(appIcons = loadAppIcons()) }
        }
    }

    override fun setAutomaticTheme(selected: Boolean) {
        // Turning automatic off always falls back to LIGHT. For example, DARK, then on, then off,
        // ends in LIGHT.
        val newTheme = if (selected) ThemeMode.SYSTEM_DEFAULT else ThemeMode.LIGHT
        // The check is made against the saved preference, so a repeated toggle neither writes nor
        // notifies the listener.
        if (newTheme != readSavedTheme()) {
            prefs.themeState().value = newTheme.name
            state.value = state.value.copy(currentTheme = newTheme, isAutomaticTheme = selected)
            logger.onThemeChanged(newTheme)
        }
    }

    override fun setTheme(theme: ThemeMode) {
        val oldTheme = readSavedTheme()
        // SYSTEM_DEFAULT is ignored here, so only setAutomaticTheme can store it.
        if (theme != oldTheme && theme != ThemeMode.SYSTEM_DEFAULT) {
            prefs.themeState().value = theme.name
            state.value = state.value.copy(currentTheme = theme, isAutomaticTheme = false)
            logger.onThemeChanged(theme)
        }
    }

    /**
     * Builds one item per AppIcon entry, in entry order, with the enabled flag read fresh on each
     * call.
     */
    @VisibleForTesting
    fun loadAppIcons(): List<AppIconItem> {
        return AppIcon.entries.map { icon ->
            AppIconItem(
                appIconConfiguration = icon, isSelected = appIconUpdater.isComponentEnabled(
                    icon.componentName
                )
            )
        }
    }

}
