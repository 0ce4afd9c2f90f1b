/*
 * Paints a rounded rectangle filled with a five-colour horizontal gradient whose colours are read
 * from the context once, at construction. The shader is rebuilt by the factory's resize callback
 * with the current width, so the gradient always runs edge to edge. Alpha and colour filter calls
 * are ignored, and opacity is reported as opaque.
 */
package app.ui.placeholder

import app.analytics.contextDpToPx
import android.content.Context
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.core.content.ContextCompat
import designsystem.color.ColorResources

class GradientBackgroundDrawable(context: Context) : PaintDrawable() {

    private val colors = intArrayOf(
        ContextCompat.getColor(context, ColorResources.GRADIENT_1),
        ContextCompat.getColor(context, ColorResources.GRADIENT_2),
        ContextCompat.getColor(context, ColorResources.GRADIENT_3),
        ContextCompat.getColor(context, ColorResources.GRADIENT_4),
        ContextCompat.getColor(context, ColorResources.GRADIENT_5),
    )

    /**
     * One stop per colour, and both arrays must stay the same length for LinearGradient; for a 200
     * px width the second colour sits at 48 px.
     */
    private val stops = floatArrayOf(0f,0.24f,0.5f,0.74f, 1.0f)

    init {
        shape = RectShape()
        // Horizontal gradient spanning the full width of the drawable
        shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                return LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    0f,
                    colors,
                    stops,
                    Shader.TileMode.REPEAT
                )
            }
        }
        // The 12 dp radius is converted to pixels with this context, then applied to all four
        // corners.
        setCornerRadius(context.contextDpToPx(12f))
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
