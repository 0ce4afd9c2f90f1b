/*
 * Public entry point for building forwarding painters. By default, the wrapped painter draws
 * across the whole scope with the forwarded alpha and filter, so it acts like the plain painter. A
 * custom onDraw can change that drawing.
 */
package app.coreui.utils

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

// Draws the wrapped painter over the whole scope with the forwarded alpha and color filter
private val defaultOnDraw: (DrawScope, ForwardingDrawInfo) -> Unit = { drawScope, info ->
    with(info.painter) {
        drawScope.draw(
            size = drawScope.size,
            alpha = info.alpha,
            colorFilter = info.colorFilter
        )
    }
}

/**
 * The result is typed as Painter, so callers never see the internal class.
 */
fun createForwardingPainter(
    painter: Painter,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    onDraw: (DrawScope, ForwardingDrawInfo) -> Unit = defaultOnDraw
): Painter {
    return ForwardingPainter(
        painter = painter,
        alpha = alpha,
        colorFilter = colorFilter,
        onDraw = onDraw
    )
}
