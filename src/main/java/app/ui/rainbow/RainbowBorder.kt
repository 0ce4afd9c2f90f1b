/*
 * Adds a border of the given width and shape, drawn with a left-to-right gradient through a fixed
 * list of colors.
 */
package app.ui.rainbow

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

fun Modifier.rainbowBorder(
    width: Dp,
    shape: Shape
): Modifier {
    // The last color repeats the first, so both ends of the gradient match.
    val rainbowColors = listOf(
        Color(0xFFA51CF1),
        Color(0xFF336DFF),
        Color(0xFF31BBFD),
        Color(0xFF36D3E6),
        Color(0xFF1DECBB),
        Color(0xFFB9EB4D),
        Color(0xFFFFDA19),
        Color(0xFFFF781D),
        Color(0xFFFF2055),
        Color(0xFFE40AAF),
        Color(0xFFA51CF1) // same as the first color
    )

    // No stop positions are passed, so the colors are spaced evenly across the width.
    return this.border(
        width = width,
        brush = Brush.horizontalGradient(
            colors = rainbowColors
        ),
        shape = shape
    )
}
