/*
 * Theme modes with their title strings, a lookup from a stored name, and a mapping onto
 * AppCompat's process-wide default night mode.
 */
package app.coreui.utils

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import app.resources2.StringResources

fun ThemeMode.applyNightMode() = AppCompatDelegate.setDefaultNightMode(when(this) {
    ThemeMode.SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
    ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
})

/**
 * Matches the exact enum name, so null or text such as "dark" falls back to SYSTEM_DEFAULT.
 */
fun String?.findThemeMode() : ThemeMode = ThemeMode.entries.find { it.name == this } ?: ThemeMode.SYSTEM_DEFAULT

enum class ThemeMode(@StringRes val title: Int) {
    SYSTEM_DEFAULT(StringResources.themeSystemDefault),
    LIGHT(StringResources.themeLight),
    DARK(StringResources.themeDark)
}
