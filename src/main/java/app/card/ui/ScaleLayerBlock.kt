/*
 * Stateless graphics layer block, shared through one instance, that scales content to 75% on both
 * axes about its bottom-right corner, so that corner stays fixed.
 */
package app.card.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class ScaleLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(block: GraphicsLayerScope) {
        block.transformOrigin = TransformOrigin(1f, 1f)
        block.scaleX = 0.75f
        block.scaleY = 0.75f
    }

    companion object {
        val instance = ScaleLayerBlock()
    }
}
