/*
 * Switches the launcher icon by enabling or disabling the component that each AppIcon names, and
 * records the chosen icon's label in preferences. restoreDefaultIfNoneEnabled checks every icon's
 * component and turns DEFAULT back on when none is enabled.
 */
package appearance

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import app.common.ComponentToggler
import app.prefs.PreferenceKeys
import app.resources2.R

class AppIconManager(
    private val prefs: PreferenceKeys,
    private val componentEnabler: ComponentToggler,
) {
    private fun noIconEnabled(): Boolean = AppIcon.entries.all { icon ->
        !componentEnabler.isComponentEnabled(icon.componentName)
    }
    
    fun restoreDefaultIfNoneEnabled() {
        if (noIconEnabled()) {
            setIconEnabled(AppIcon.DEFAULT, true)
        }
    }
    
    fun isComponentEnabled(componentName: String) = componentEnabler.isComponentEnabled(componentName)
    
    fun setIconEnabled(icon: AppIcon, enabled: Boolean) {
        componentEnabler.setComponentEnabled(icon.componentName, enabled)
        
        // Save the selected icon to preferences when it's enabled
        if (enabled) {
            // The stored label is chosen by matching iconNameRes. PINK stores "Pink", while
            // DEFAULT, or any icon whose resource isn't listed here, stores "Default".
            prefs.selectedAppIcon().value = when (icon.iconNameRes) {
                R.string.appearance_choose_icon_pink -> "Pink"
                R.string.appearance_choose_icon_gold -> "Gold"
                R.string.appearance_choose_icon_midnight -> "Midnight"
                R.string.appearance_choose_icon_grey -> "Grey"
                else -> "Default" // Fallback to Default
            }
        }
    }
    
    @ChecksSdkIntAtLeast(api = 26)
    fun isAdaptiveIconSupported(): Boolean {
        // API 26 is Android O. The annotation lets lint treat a true result as an SDK check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
