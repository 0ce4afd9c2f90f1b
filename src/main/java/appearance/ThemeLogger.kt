/*
 * Reacts to theme changes by logging a debug entry with the new theme's enum name.
 */
package appearance

import app.coreui.utils.ThemeMode
import app.logging.TaggedLogger

class ThemeLogger(
    private val logger: TaggedLogger
) : ThemeListener {
    override fun onThemeChanged(theme: ThemeMode) {
        logger.debug("appearance_theme_updated", attributes = mapOf("log_data.theme" to theme.name))
    }
}
