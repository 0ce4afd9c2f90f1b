/*
 * Rounds each corner of a bitmap by its own pixel radius and resizes it to the requested size.
 * computeSize picks the output dimensions. transform then scales the input through a centered
 * shader matrix and paints a rounded-rect path with that shader. The four radii make up the cache
 * key, equality and hash, so two transformations with the same radii can replace each other.
 */
package bitmaptransform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.Px
import app.image2.getSafeConfig
import imagescale.ScaleCalculator
import imagesize.Dimension2
import imagesize.Scale
import imagesize.Size2
import imagesize.isOriginal
import kotlin.math.roundToInt

/** A [BitmapTransformation] that rounded the corners of a bitmap. */
class RoundedCornersTransformation(
    @Px private val topLeft: Float = 0f,
    @Px private val topRight: Float = 0f,
    @Px private val bottomLeft: Float = 0f,
    @Px private val bottomRight: Float = 0f,
) : BitmapTransformation {

    /**
     * Built once from the class name and the radii in field order, so a radius of 8 gives a key
     * ending in -8.0,8.0,8.0,8.0.
     */
    private val cacheKey = RoundedCornersTransformation::class.java.name +
            "-" + topLeft +
            "," + topRight +
            "," + bottomLeft +
            "," + bottomRight

    constructor(@Px radius: Float) : this(radius, radius, radius, radius)

    init {
        // A negative radius fails at construction with IllegalArgumentException.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(input: Bitmap, size: Size2): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Compute the output dimensions for the requested size.
        val (width, height) = computeSize(input, size)

        val output = Bitmap.createBitmap(width, height, input.getSafeConfig())
        val canvas = Canvas(output)

        // Draw a rounded rect.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val matrix = Matrix()
        val scale = ScaleCalculator.computeScale(input.width, input.height, width, height, Scale.FILL).toFloat()
        // dx and dy are the width and height left over after scaling, and half of each centers the
        // image; a 100x50 input at scale 2 in a 100x100 output gives dx = -100 and dy = 0, a shift
        // of 50 px to the left.
        val dx = width - input.width * scale
        val dy = height - input.height * scale
        matrix.setTranslate(dx / 2f, dy / 2f)
        // preScale puts the scale before the translation, so the bitmap is scaled first and then
        // shifted in output pixels.
        matrix.preScale(scale, scale)
        // CLAMP repeats the edge pixels wherever the scaled image does not reach an output edge.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path()

        // The radii go in (x, y) pairs clockwise from the top-left, so each corner is circular and
        // bottomRight comes before bottomLeft.
        path.addRoundRect(
            rect,
            floatArrayOf(
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft,
            ),
            Path.Direction.CW,
        )
        // Only the path is painted, so the area outside the rounded corners stays at the cleared
        // transparent value.
        canvas.drawPath(path, paint)

        return output
    }

    /** Return the size of the output [Bitmap] for the requested [size]. */
    private fun computeSize(input: Bitmap, size: Size2): Pair<Int, Int> {
        // If the size is the original size, use the intrinsic dimensions of the input.
        if (size.isOriginal()) return input.width to input.height

        // If the width and height are known, return those dimensions.
        val width = size.width
        val height = size.height
        // Two fixed pixel dimensions are used as they are, even when their aspect ratio differs
        // from the input's; the shader then crops the overflow.
        if (width is Dimension2.Pixels && height is Dimension2.Pixels) {
            return width.value to height.value
        }

        // Otherwise, scale the intrinsic dimensions of the input to fill the size.
        val maxWidth = size.maxWidth()
        val maxHeight = size.maxHeight()
        val scale = ScaleCalculator.computeScale(
            input.width,
            input.height,
            if (maxWidth is Dimension2.Pixels) maxWidth.value else Int.MIN_VALUE,
            if (maxHeight is Dimension2.Pixels) maxHeight.value else Int.MIN_VALUE,
            Scale.FILL,
        )

        // One scale applies to both sides, which keeps the input's aspect ratio; for example,
        // 400x300 at 0.5 gives 200x150.
        return (input.width * scale).roundToInt() to (scale * input.height).roundToInt()
    }

    override fun getCacheKey(): String {
        return cacheKey
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> return true
            other !is RoundedCornersTransformation -> return false
            topLeft != other.topLeft -> return false
            topRight != other.topRight -> return false
            bottomLeft != other.bottomLeft -> return false
            bottomRight != other.bottomRight -> return false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Combines the radii in the same order as equals, with the usual 31 multiplier, so equal
        // transformations get equal hashes.
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
