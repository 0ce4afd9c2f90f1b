package designsystem.compose.utils

import android.graphics.Path
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/**
 * The app's blob shape (a superellipse, |x|^5 + |y|^5 = 1) as a path in a square of the given width;
 * built once per width and handed out from the cache afterwards.
 */
object ShapePathCache {
    private const val STEPS = 64
    private const val EXPONENT = 5.0
    private val cache = HashMap<Float, Path>()

    @Synchronized
    fun blobPath(width: Float): Path = cache.getOrPut(width) {
        val r = width / 2f
        Path().apply {
            for (i in 0..STEPS) {
                val t = 2 * Math.PI * i / STEPS
                val x = r + r * sign(cos(t)).toFloat() * abs(cos(t)).pow(2 / EXPONENT).toFloat()
                val y = r + r * sign(sin(t)).toFloat() * abs(sin(t)).pow(2 / EXPONENT).toFloat()
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            close()
        }
    }
}
