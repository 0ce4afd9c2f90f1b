package app.coreui.utils

import androidx.appcompat.app.AppCompatDelegate

fun ThemeMode.applyNightMode() = AppCompatDelegate.setDefaultNightMode(when(this) {
    ThemeMode.SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
    ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
})

/**
 * Null or a name matching no entry exactly, case included, falls back to SYSTEM_DEFAULT.
 */
fun String?.findThemeMode() : ThemeMode = ThemeMode.entries.find { it.name == this } ?: ThemeMode.SYSTEM_DEFAULT
