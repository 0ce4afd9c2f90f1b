/*
 * Describes a shimmer through three parts: an endlessly repeating float animation spec, an easing
 * applied to progress within 0 to 1, and a brush built for a given progress and draw size.
 */
package app.ui.common

import androidx.annotation.FloatRange
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush

@Stable
interface ShimmerSpec {

    fun shimmerBrush(@FloatRange(from = 0.0, to = 1.0) progress: Float, size: Size): Brush
    fun animationSpec(): InfiniteRepeatableSpec<Float>
    @FloatRange(from = 0.0, to = 1.0)
    fun easeProgress(progress: Float): Float

    companion object Default
}
