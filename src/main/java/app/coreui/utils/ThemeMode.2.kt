package app.coreui.utils

import androidx.annotation.StringRes
import app.resources2.StringResources

/**
 * title holds a string resource id, not text, so resolve it before display.
 */
enum class ThemeMode(@StringRes val title: Int) {
    SYSTEM_DEFAULT(StringResources.themeSystemDefault),
    LIGHT(StringResources.themeLight),
    DARK(StringResources.themeDark)
}
