/*
 * Wraps another painter and sends each draw to a callback instead of drawing it directly. The
 * alpha and color filter that Compose applies are kept in a ForwardingDrawInfo snapshot. That
 * snapshot is rebuilt whenever either value changes, and onDraw hands it to the callback together
 * with the draw scope.
 */
package app.coreui.utils

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

internal class ForwardingPainter(
    private val painter: Painter,
    private var alpha: Float,
    private var colorFilter: ColorFilter?,
    private val onDraw: (DrawScope, ForwardingDrawInfo) -> Unit
) : Painter() {
    /**
     * Built when the painter is created, so the callback gets the constructor values until Compose
     * applies new ones.
     */
    private var info = createInfo()

    private fun createInfo(): ForwardingDrawInfo {
        return ForwardingDrawInfo(
            painter = painter,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Returning true tells Compose this painter handles alpha itself. An incoming 1 leaves the
        // stored alpha and snapshot unchanged.
        if (alpha != 1f) {
            this.alpha = alpha
            info = createInfo()
        }
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        // A null filter leaves the stored filter as it is, and true is still returned.
        if (colorFilter != null) {
            this.colorFilter = colorFilter
            info = createInfo()
        }
        return true
    }

    override val intrinsicSize: Size
        get() = painter.intrinsicSize

    override fun DrawScope.onDraw() {
        onDraw.invoke(this, info)
    }
}
