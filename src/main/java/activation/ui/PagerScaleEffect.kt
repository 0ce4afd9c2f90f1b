/*
 * Squashes a pager page vertically as it moves off-centre. It is used as a graphics-layer block,
 * so it reads the scroll position each time the layer updates.
 */
package activation.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.google.android.material.math.MathUtils
import kotlin.math.abs

internal class PagerScaleEffect(
    private val pagerState: PagerState,
    private val page: Int,
) : (GraphicsLayerScope) -> Unit {

    override operator fun invoke(scope: GraphicsLayerScope) {
        val pageOffset =
            abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
        // Distance 0 gives full height, and distance 1 or more gives 0.85. For example, an offset
        // of 0.4 gives 0.85 + 0.15 × 0.6 = 0.94.
        val scale = MathUtils.lerp(
            0.85f,
            1f,
            1f - pageOffset.coerceIn(0f, 1f)
        )
        scope.scaleY = scale
    }
}
