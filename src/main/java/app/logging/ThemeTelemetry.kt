package app.logging

import app.prefs.PreferenceKeys
import java.util.Locale

/**
 * Collects theme-related preference state in a telemetry-ready format:
 * the theme (dark or light), the app icon and the default language code.
 *
 * Example usage:
 * ```
 * val telemetry = ThemeTelemetry(prefs, nightModeEnabled)
 * val values = telemetry.toTelemetryMap()
 * ```
 */
class ThemeTelemetry(
    private val prefs: PreferenceKeys,
    private val nightModeEnabled: Boolean,
) {

    /**
     * Language is read at each call from the JVM default locale, e.g. "en". The theme reflects
     * only the flag passed at construction.
     */
    fun toTelemetryMap(): Map<String, String> = mapOf(
        "prefs_theme" to if (nightModeEnabled) "DARK" else "LIGHT",
        "prefs_app_icon" to prefs.appIcon.value.orEmpty(),
        "prefs_language_code" to Locale.getDefault().language,
    )
}
