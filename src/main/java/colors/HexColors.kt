package colors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** The colour written as [hex] ("#RRGGBB" or "#AARRGGBB"), null when it is no colour. */
fun colorFromHexOrNull(hex: String?): Color? =
    try {
        hex?.let { Color(android.graphics.Color.parseColor(it)) }
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: IndexOutOfBoundsException) {
        null
    }

/** The colour as the server keeps it: "RRGGBB", without the '#'. */
fun Color.toHexString(): String = String.format("%06X", toArgb() and 0xFFFFFF)
