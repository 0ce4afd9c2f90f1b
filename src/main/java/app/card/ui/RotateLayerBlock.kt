/*
 * Graphics layer block that tilts content by 350 degrees about its top-left corner and shifts it
 * left by 8% of the enclosing box's maxWidth.
 */
package app.card.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class RotateLayerBlock(private val scope: BoxWithConstraintsScope) : (GraphicsLayerScope) -> Unit {
    override fun invoke(block: GraphicsLayerScope) {
        block.transformOrigin = TransformOrigin(0f, 0f)
        block.rotationZ = 350f
        // For example, a maxWidth of 400dp gives a shift of -32dp, converted to pixels with the
        // layer's density.
        block.translationX = -block.run { scope.maxWidth.toPx() } * 0.08f
    }
}
