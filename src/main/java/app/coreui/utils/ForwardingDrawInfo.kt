/*
 * Holds the painter, alpha and color filter that a forwarding painter passes to its draw callback.
 */
package app.coreui.utils

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter

data class ForwardingDrawInfo(
    val painter: Painter,
    val alpha: Float,
    val colorFilter: ColorFilter?
)
