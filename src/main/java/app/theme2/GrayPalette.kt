/*
 * Holds gray Color constants that darken from shade1 to black at shade9; only shade1, shade8 and
 * shade9 are visible outside this object.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object GrayPalette {
    val shade1 = Color(0xFF606B85)
    private val shade2 = Color(0xFF5C657A)
    private val shade3 = Color(0xFF515B71)
    private val shade4 = Color(0xFF4B5367)
    private val shade5 = Color(0xFF424A5C)
    private val shade6 = Color(0xFF3F4450)
    private val shade7 = Color(0xFF383B42)
    val shade8 = Color(0xFF232529)
    val shade9 = Color(0xFF000000)
}
