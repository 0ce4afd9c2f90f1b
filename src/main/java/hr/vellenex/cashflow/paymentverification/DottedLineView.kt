/*
 * Draws a row of round dots along the centre line of the view, either vertically or horizontally,
 * and sweeps a colour band across them. The dots are tinted by a primary-secondary-primary
 * gradient, and an endlessly repeating animator slides that gradient along the line. The animator
 * writes a phase from 0 to 1 and schedules a redraw, and onDraw turns that phase into a
 * translation of the shader. The gradient is built in onMeasure, so nothing is shaded before the
 * first measure pass. Callers run or halt the sweep through the Animatable start and stop methods.
 */
package hr.vellenex.cashflow.paymentverification

import designsystem.color.ColorResources as ColorRes
import resources.DimenResources as DimenRes
import resources.StyleableAttrs as StyleAttrs
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.analytics.getContextColor

public class DottedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    View(context, attrs, defStyleAttr, defStyleRes),
    Animatable {

    private val primaryColor: Int = context.getContextColor(ColorRes.primary)
    private val secondaryColor: Int = context.getContextColor(ColorRes.secondary)

    private enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    private val dotSize = resources.getDimension(DimenRes.dotSize)
    private val dotGap = resources.getDimension(DimenRes.dotGap)

    // Length of the gradient, spanning several dot steps.
    private val period = (DASH_FACTOR * dotSize) + (DASH_FACTOR * dotGap)
    /**
     * Stamps a circle of diameter dotSize every dotSize + dotGap pixels along the drawn line, so
     * the stroke itself never shows. With dotSize 4 and dotGap 4, a dot is centred every 8 px, and
     * the gradient period is 8 such steps, or 64 px.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        pathEffect = PathDashPathEffect(
            Path().apply {
                addCircle(0f, 0f, dotSize / 2, Path.Direction.CW)
            },
            dotSize + dotGap,
            0f,
            PathDashPathEffect.Style.ROTATE
        )
    }
    /**
     * Reused on every frame for the shader translation instead of being allocated on each draw.
     */
    private val matrix = Matrix()

    private var cachedWidth: Int? = null
    private var cachedHeight: Int? = null

    private var phase = 0f
    private var orientation: Orientation = Orientation.VERTICAL
    /**
     * Phase runs from 0 to 1 in each 1.5 s cycle and restarts forever. The eased interpolator
     * speeds the sweep up and then slows it down within each cycle.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = FastOutSlowInInterpolator()
        repeatCount = Animation.INFINITE
        duration = 1500
        addUpdateListener {
            phase = it.animatedValue as Float
            postInvalidateOnAnimation()
        }
    }

    init {
        val typed = context.theme.obtainStyledAttributes(attrs, StyleAttrs.DottedLineView, defStyleAttr, 0)

        if (typed.hasValue(StyleAttrs.orientation)) {
            // The attribute value is used as an ordinal of Orientation, so 0 means HORIZONTAL and
            // 1 means VERTICAL. VERTICAL is kept when the attribute is absent.
            val orientationIndex = typed.getInt(StyleAttrs.orientation, orientation.ordinal)
            orientation = Orientation.entries[orientationIndex]
        }
        // The TypedArray must be recycled once its values are read.
        typed.recycle()
    }

    private var shader: Shader? = null
    private fun createGradient(): LinearGradient {
        val shiftX: Float
        val shiftY: Float

        when (orientation) {
            Orientation.VERTICAL -> {
                shiftX = 0f
                shiftY = -period
            }

            Orientation.HORIZONTAL -> {
                shiftX = -period
                shiftY = 0f
            }
        }

        // The band runs from -period to 0 along the line's axis, so at zero translation it sits
        // just before the start of the line. CLAMP extends the end colour, primary, past both
        // ends, so outside the band every dot is primary and only the middle of the band fades to
        // secondary.
        return LinearGradient(
            shiftX, shiftY, 0f, 0f,
            intArrayOf(primaryColor, secondaryColor, primaryColor),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    private fun updateShader() {
        // Builds a new gradient only when the size differs from the cached one, so repeated
        // measure passes reuse the same shader.
        if (measuredWidth != cachedWidth || measuredHeight != cachedHeight) {
            shader = createGradient()
            cachedWidth = width
            cachedHeight = height
        }
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The gradient is moved along the line according to the animation phase.
        when (orientation) {
            Orientation.VERTICAL -> {
                // The band is shifted by 2 * phase * (length + period / 4). For a 100 px line with
                // period 64, phase 1 moves it 232 px. Its trailing edge passes the end of the line
                // at 164 px, about phase 0.71, so the rest of the cycle shows plain primary dots
                // before the sweep restarts.
                matrix.setTranslate(0f, 2 * phase * (measuredHeight + period / 4))
                shader?.setLocalMatrix(matrix)
                paint.shader = shader
                // The line runs down the horizontal centre of the view across its full height.
                canvas.drawLine(measuredWidth / 2f, 0f, measuredWidth / 2f, measuredHeight.toFloat(), paint)
            }

            Orientation.HORIZONTAL -> {
                matrix.setTranslate(2 * phase * (measuredWidth + period / 4), 0f)
                shader?.setLocalMatrix(matrix)
                paint.shader = shader
                canvas.drawLine(0f, measuredHeight / 2f, measuredWidth.toFloat(), measuredHeight / 2f, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateShader()
    }

    override fun start() {
        // This guard keeps a second start from restarting the sweep in mid-cycle.
        if (animator.isRunning.not()) animator.start()
    }

    override fun stop() {
        // Cancelling leaves phase at its last value, so the band stays where it stopped until the
        // next start.
        animator.cancel()
    }

    companion object {
        private const val DASH_FACTOR = 8
    }
}
