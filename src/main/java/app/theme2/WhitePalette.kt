/*
 * Holds Color constants that darken from pure white down to tone9; only white is reachable from
 * outside this object.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object WhitePalette {
    val white = Color(0xFFFFFFFF)
    private val tone2 = Color(0xFFF5F6FA)
    private val tone3 = Color(0xFFEBEEF5)
    private val tone4 = Color(0xFFD3DAE8)
    private val tone5 = Color(0xFFC0C7D8)
    private val tone6 = Color(0xFFB2BACC)
    private val tone7 = Color(0xFFA6AEBF)
    private val tone8 = Color(0xFFA6AEBF)
    private val tone9 = Color(0xFF8D94A5)
}
