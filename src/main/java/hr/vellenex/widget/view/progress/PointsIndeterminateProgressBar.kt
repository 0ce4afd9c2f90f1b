/*
 * Draws three dots in a row and cycles their colors between two configurable colors, giving an
 * indeterminate loading animation that sweeps across the dots every 1500 ms. The colors and the
 * dot radius are read once from styled attributes when the view is constructed. onDraw works out
 * each dot's blend weight from the time since the first drawn frame, then schedules the next frame
 * itself, so the animation runs for as long as the view keeps being drawn. onMeasure makes the
 * view a square of a resource-defined size unless the parent fixes its width.
 */
package hr.vellenex.widget.view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import app.analytics.ColorUtils
import app.analytics.getContextColor
import designsystem.color.ColorResources
import resources.DimenResources
import resources.StyleableAttrs

class PointsIndeterminateProgressBar : View {
    private lateinit var paint: Paint
    private var size: Float = 0f
    private var radius: Float = 0f
    @ColorInt
    private var startColor: Int = 0
    @ColorInt
    private var endColor: Int = 0
    /**
     * Set on the first real frame; zero means the animation clock has not started yet.
     */
    private var startTime: Long = 0

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    /**
     * Every attribute falls back to a resource default when XML and the theme leave it unset. The
     * typed array is recycled in finally, so it is released even if a lookup throws.
     */
    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attributeSet,
            StyleableAttrs.PointsIndeterminateProgressBar,
            0,
            0
        ).apply {
            try {
                startColor = getColor(
                    StyleableAttrs.PointsIndeterminateProgressBar_startColor,
                    context.getContextColor(ColorResources.defaultStartColor)
                )
                endColor = getColor(
                    StyleableAttrs.PointsIndeterminateProgressBar_endColor,
                    context.getContextColor(ColorResources.defaultEndColor)
                )
                radius = getDimension(
                    StyleableAttrs.PointsIndeterminateProgressBar_radius,
                    context.resources.getDimension(DimenResources.defaultRadius)
                )
            } finally {
                recycle()
            }
        }

        // Only the fallback for measuring; onMeasure replaces it with the exact width when the
        // parent gives one.
        size = context.resources.getDimension(DimenResources.size)
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = startColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Layout previews get no dots and never start the redraw loop.
        if (isInEditMode) return
        if (startTime == 0L) startTime = AnimationUtils.currentAnimationTimeMillis()
        // Elapsed time wraps into a 0..1 position within the 1500 ms cycle; for example, 600 ms
        // after the start gives 0.4.
        val animationProgressCorrectedForThreeDots =
            (AnimationUtils.currentAnimationTimeMillis() - startTime) % 1500 / 1500f
        val leftProgress: Float
        val centerProgress: Float
        val rightProgress: Float
        // Each third of the cycle moves the highlight from one dot to the next
        when {
            animationProgressCorrectedForThreeDots <= 0.33333334f -> {
                leftProgress = 1 - animationProgressCorrectedForThreeDots * 3
                rightProgress = 0F
                centerProgress = 1 - leftProgress
            }

            // At 0.4 this branch applies: center = 1 - (0.0667 * 3) = 0.8, right = 0.2 and left =
            // 0. The two active weights always sum to 1, so the color hands over smoothly from one
            // dot to the next.
            animationProgressCorrectedForThreeDots <= 0.6666667f -> {
                centerProgress = 1 - ((animationProgressCorrectedForThreeDots - 0.33333334f) * 3)
                rightProgress = 1 - centerProgress
                leftProgress = 0F
            }

            else -> {
                // In the last third the left weight rises again while the right one falls, so the
                // cycle wraps back to the left dot without a jump.
                rightProgress = 1 - ((animationProgressCorrectedForThreeDots - 0.6666667f) * 3)
                centerProgress = 0F
                leftProgress = 1 - rightProgress
            }
        }

        // Dots are centered on the full measured height; vertical padding is not taken into
        // account.
        val centerY = measuredHeight / 2f

        paint.color = ColorUtils.blendColors(startColor, endColor, leftProgress)
        // The outer dots sit just inside the horizontal padding, while the middle one is centered
        // on the full width rather than on the padded area.
        canvas.drawCircle(paddingLeft + radius, centerY, radius, paint)

        paint.color = ColorUtils.blendColors(startColor, endColor, centerProgress)
        canvas.drawCircle(measuredWidth / 2f, centerY, radius, paint)

        paint.color = ColorUtils.blendColors(startColor, endColor, rightProgress)
        canvas.drawCircle(measuredWidth - radius - paddingRight, centerY, radius, paint)

        // Asks for another frame on the next animation tick. Nothing else triggers redraws, so
        // this is what keeps the dots moving.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With an exact width, size follows that width. Otherwise the view is forced to a
        // size-by-size square, overriding whatever height the parent allowed.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            size = measuredWidth.toFloat()
        } else {
            setMeasuredDimension(size.toInt(), size.toInt())
        }
    }

    companion object
}
