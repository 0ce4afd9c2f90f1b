/*
 * Draws a 16 dp round badge: a disc in the background color with a smaller disc in the dot color
 * painted over it.
 */
package app.refund.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RefundRequestChip(
    dotColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.size(16.dp)) {
        // With no radius given, the circle takes half the canvas's shorter side, 8 dp here, so the
        // 6 dp dot leaves a 2 dp ring.
        drawCircle(
            color = backgroundColor
        )
        // The inner dot radius is converted from dp to pixels.
        drawCircle(
            radius = 6.dp.toPx(),
            color = dotColor
        )
    }
}
