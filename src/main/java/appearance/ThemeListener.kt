/*
 * Callback for code that must react when the theme mode changes.
 */
package appearance

import app.coreui.utils.ThemeMode

interface ThemeListener {
    fun onThemeChanged(theme: ThemeMode)
}
