/*
 * Draws a pill-like outline whose two short ends are each rounded by a pair of cubic curves,
 * picking a horizontal or vertical path by which side of the size is longer. createOutline turns
 * the size into a Long key and reuses the Path stored under it, so each instance keeps one path
 * per distinct size, and entries are not removed here.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max
import kotlin.math.min

/**
 * A class for creating leaf shapes.
 *
 * This class implements the [Shape] interface to create leaf-shaped [Outline]s,
 * caching one path per size.
 */
class LeafShape : Shape {

    // Cache paths for different sizes to avoid recreating them
    private val pathCache = mutableMapOf<Long, Path>()

    /**
     * Creates an outline for the shape. This provides a cached implementation of the
     * [Shape.createOutline] method that can be used to improve performance.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The width's raw float bits go into the upper 32 bits and the height's raw bits are added
        // below them, so for positive sizes each width and height pair gets its own key.
        val cacheKey = (size.width.toRawBits().toLong() shl 32) + size.height.toRawBits()

        val path = pathCache.getOrPut(cacheKey) {
            val shortSide = min(size.width, size.height)
            val longSide = max(size.width, size.height)

            // All three measures scale with the short side only; for 200x100 the short side is
            // 100, giving baseOffset 50, longRadius 12.5 and shortRadius 1.25.
            val baseOffset = shortSide / 2f
            val longRadius = shortSide / 8f
            val shortRadius = shortSide / 80f

            Path().apply {
                // Starting point
                moveTo(baseOffset, 0f)

                // A square size takes this branch, and its straight edge from baseOffset to
                // longSide - baseOffset has zero length. For 200x100 the path runs (50,0),
                // (150,0), a curve to (200,50), a curve to (150,100), then (50,100), a curve to
                // (0,50) and a curve back to (50,0).
                if (longSide == size.width) {
                    // Horizontal leaf
                    lineTo(longSide - baseOffset, 0f)
                    cubicTo(
                        longSide - longRadius, shortRadius,
                        longSide - shortRadius, longRadius,
                        longSide, baseOffset
                    )
                    cubicTo(
                        longSide - shortRadius, shortSide - longRadius,
                        longSide - longRadius, shortSide - shortRadius,
                        longSide - baseOffset, shortSide
                    )
                    lineTo(baseOffset, shortSide)
                    cubicTo(
                        longRadius, shortSide - shortRadius,
                        shortRadius, shortSide - longRadius,
                        0f, baseOffset
                    )
                    cubicTo(
                        shortRadius, longRadius,
                        longRadius, shortRadius,
                        baseOffset, 0f
                    )
                } else {
                    // Vertical leaf
                    cubicTo(
                        shortSide - longRadius, shortRadius,
                        shortSide - shortRadius, longRadius,
                        shortSide, baseOffset
                    )
                    // Here the first curve has already reached (shortSide, baseOffset), so for
                    // 100x200 this right edge runs from y 50 to 150, which mirrors the horizontal
                    // case with the axes swapped.
                    lineTo(shortSide, longSide - baseOffset)
                    cubicTo(
                        shortSide - shortRadius, longSide - longRadius,
                        shortSide - longRadius, longSide - shortRadius,
                        shortSide - baseOffset, longSide
                    )
                    cubicTo(
                        longRadius, longSide - shortRadius,
                        shortRadius, longSide - longRadius,
                        0f, longSide - baseOffset
                    )
                    lineTo(0f, baseOffset)
                    cubicTo(
                        shortRadius, longRadius,
                        longRadius, shortRadius,
                        baseOffset, 0f
                    )
                }
                close()
            }
        }

        // The cached Path is wrapped directly, so every call for this size returns an outline
        // built on the same Path object.
        return Outline.Generic(path)
    }
}
