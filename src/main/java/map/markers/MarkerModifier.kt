/*
 * Builds the shared look and click behaviour of a map marker: it scales the marker up while
 * selected, washes it with white while faded, and forwards clicks without a ripple. Because it
 * uses composed, each marker gets its own remembered interaction source and scale animation.
 */
package map.markers

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import core.merchant.MapMarker

@Stable
fun Modifier.markerEffects(
    marker: MapMarker,
    onMarkerSelected: (MapMarker) -> Unit,
): Modifier = composed {
    // Animates between 1 and 1.3 whenever isSelected flips.
    val scale by animateFloatAsState(if (marker.isSelected) 1.3f else 1f)
    val interactionSource = remember { MutableInteractionSource() }
    // The origin (0.5, 1) scales from the bottom centre, so the pin's tip stays on its map point.
    // Alpha below 1 makes the layer draw offscreen, so the SrcAtop wash blends only with the
    // marker's pixels and not with the map behind it.
    graphicsLayer(
        scaleX = scale,
        scaleY = scale,
        alpha = 0.99f,
        transformOrigin = TransformOrigin(0.5f, 1f),
    )
        .then(
            if (marker.isFaded) {
                // Paint a translucent white wash over the drawn marker only
                drawWithContent {
                    drawContent()
                    // SrcAtop keeps the marker's own alpha, so areas the marker leaves transparent
                    // stay transparent.
                    drawRect(
                        color = Color(0x80FFFFFF),
                        blendMode = BlendMode.SrcAtop,
                    )
                }
            } else Modifier,
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
        ) { onMarkerSelected(marker) }
}
