/*
 * Draws a horizontally scrolling, smoothed line chart of float values with a gradient fill and a
 * ring marker that moves along the line. setTransactions stores the values, and rebuildPath lays
 * them out right to left as cubic Bezier segments, recording each segment's arc length. onMeasure
 * reruns that build when the size changes. Setting scrollProgress maps a 0..1 position onto those
 * arc lengths, interpolates the current value, scrolls the content to keep the marker in view,
 * updates the PriceTagAnimator and moves the marker through applyDashEffect.
 */
package hr.vellenex.wallet.main.view

import android.animation.FloatEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.analytics.getViewColor
import app.analytics.viewDpToPxFloat
import app.analytics.withAlpha
import app.common.getScreenSize
import designsystem.color.ColorResources as ColorRes
import pricetag.PriceTagAnimator
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min

class WalletChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var zoomLevel: Int = 0
    private val values: MutableList<Float> = ArrayList()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePath = Path()
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerDashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var padding = 10f

    /**
     * Stamp shape for the marker: a ring of radius padding centred on the origin, so
     * PathDashPathEffect places its centre on the line.
     */
    private val outerDashShape: Path = Path().apply {
        addCircle(0f, 0f, padding, Path.Direction.CW)
    }

    private val innerDashShape: Path = Path().apply {
        addCircle(0f, 0f, padding * 0.6f, Path.Direction.CW)
    }

    /**
     * Arc length of each Bezier segment; entry i joins values[i] and values[i+1], so after a
     * rebuild it holds values.size - 1 entries.
     */
    private val segmentLengths = mutableListOf<Float>()
    private var pathLength = 0f
    private val fillPath = Path()
    private var fillColor = withAlpha(getViewColor(ColorRes.chartLine), 0.35f)

    private var pointsPerPage = 30
    private var scale = viewDpToPxFloat(10f)
    private var scrollX = 0f
    /**
     * Integer pixel width per value; it is 0 until rebuildPath runs against a measured width.
     */
    private var pointWidth =  measuredWidth / pointsPerPage
    private var scrollItems = 0f
    private val bottomInset = 26f
    private val smoothness = 0.65f
    /**
     * Starting at 1 makes the first real measured size count as a change, so onMeasure triggers
     * the first rebuild.
     */
    private var lastWidth = 1
    private var lastHeight = 1
    private var currentValue = 0f

    private var evaluator = FloatEvaluator()

    private var edgeGap = 3 // margin from right side

    init {
        setOutlineProvider(null)
        linePaint.color = getViewColor(ColorRes.chartLine)
        linePaint.strokeWidth = viewDpToPxFloat(1.5f)
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true

        dashPaint.alpha = 255
        dashPaint.strokeWidth = 2f
        dashPaint.color = getViewColor(ColorRes.chartLine)
        dashPaint.style = Paint.Style.STROKE

        innerDashPaint.alpha = 255
        innerDashPaint.strokeWidth = 2f
        innerDashPaint.color = getViewColor(ColorRes.chartDot)
        innerDashPaint.style = Paint.Style.STROKE

        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.isAntiAlias = true
        // Replaces the dp value: a view as wide as the screen ends up with about 25 points per
        // page in onMeasure.
        scale = getScreenSize().x / 25f
    }

    var scrollProgress: Float = 0f
        set(value) {
            // With 4 segments and value 0.6, 2.4 splits into index 2 and t 0.4, the point 40% of
            // the way from values[2] to values[3].
            val index = floor(segmentLengths.size * value).toInt()
            val t =
                (segmentLengths.size * value).toDouble() - index
            val currentLength = if (index in segmentLengths.indices) segmentLengths[index] else 0f
            // At value 1 the index equals the segment count, so the interpolated value keeps its
            // previous result.
            if (index >= 0 && index + 1 < values.size) {
                currentValue = evaluator.evaluate(t.toFloat(), values[index], values[index + 1])
            }
            val prevLength = if (index > 0) segmentLengths.take(index).sum() else 0f

            // Stores progress as a fraction of total arc length rather than of segment count; 0/0
            // on an empty path gives NaN, mapped to 0.
            field = ((prevLength + currentLength * t) / pathLength).toFloat().let {
                if (it.isNaN()) 0f else it
            }

            val virtualIndex = index
            // Capped so the scroll stops once the final points are on screen.
            var targetIndex =
                min((virtualIndex - (pointsPerPage - edgeGap)), (segmentLengths.size) - (pointsPerPage - edgeGap))
            val targetItemPosition = targetIndex
            val targetOffsetFromRight = edgeGap

            // Scrolling to this offset holds the marker about edgeGap point widths in from the
            // left edge, because points are laid out right to left and a larger scrollX shifts
            // content right.
            val targetScrollX = targetItemPosition * pointWidth + pointWidth * t
            val maxVisibleIndex = virtualIndex + t

            val targetMaxScrollX = (maxVisibleIndex - targetOffsetFromRight) * pointWidth

            val maxScrollX = pointWidth * (segmentLengths.size - pointsPerPage)
            // Taken from scrollX before this call changes it.
            scrollItems = scrollX / pointWidth

            // Reduces to targetScrollX > scrollX: the marker has moved past the left-edge hold
            // point.
            if ((pointsPerPage * pointWidth + targetScrollX) > (scrollX + (pointsPerPage * pointWidth))
            ) {
                scrollX = minOf(targetScrollX.coerceAtLeast(0.0).toFloat(), maxScrollX - padding)
            } else if ((((maxVisibleIndex - targetOffsetFromRight) < abs(scrollItems)))) {
                scrollX = targetMaxScrollX.coerceAtLeast(0.0).toFloat()
            }
            bubble?.setCurrentValue(currentValue)
            bubble?.setPivotX(
                (measuredWidth * (maxVisibleIndex - scrollItems) / (pointsPerPage - edgeGap)).toFloat())
            bubble?.setTargetValue(maxVisibleIndex.toFloat())

            // Must follow the field assignment, since applyDashEffect reads the normalised
            // scrollProgress.
            applyDashEffect(value)
        }
    var bubble: PriceTagAnimator? = null

    private fun applyDashEffect(value: Float) {
        // Phase combines the normalised progress with a radius-based nudge driven by the raw
        // value.
        val offset = pathLength - (pathLength * scrollProgress) - (padding - (2.5f * padding * value))
        // Using the whole path length as the advance stamps at most one ring on the line.
        dashPaint.pathEffect = PathDashPathEffect(
            outerDashShape, pathLength, offset, PathDashPathEffect.Style.TRANSLATE
        )
        innerDashPaint.pathEffect = PathDashPathEffect(
            innerDashShape, pathLength, offset, PathDashPathEffect.Style.TRANSLATE
        )
        // postInvalidate lets this run from any thread.
        postInvalidate()
    }

    private fun rebuildPath() {
        currentValue =  values.firstOrNull() ?: 0f
        pointWidth = measuredWidth / pointsPerPage
        // Returns before lastWidth and lastHeight are saved, so a later measure with a usable
        // width retries.
        if(pointWidth <= 0) return
        lastWidth = measuredWidth
        lastHeight = measuredHeight
        val min = values.minOrNull() ?: 0f
        // Coerced to at least 1, so values all below 1 are scaled as if the top were 1.
        val max = values.maxOrNull()?.coerceAtLeast(1f) ?: 1f
        // With min 2, max 4, height 226 and bottomInset 26, heightD is 100; equal values give 0
        // and a flat line at the bottom of the plot area.
        val heightD = if (max > min) ((height - bottomInset) / (max - min)) else 0f
        // The previous point starts just past the right edge at the bottom, where the fill outline
        // begins.
        val top = PointF(measuredWidth.toFloat() + padding, 0f)
        top.x = measuredWidth.toFloat() + padding
        top.y = measuredHeight.toFloat()
        val control1 = PointF(top.x, top.y)
        val control2 = PointF(0f, 0f)
        val up = PointF(0f, 0f)

        val heightT = values.maxOrNull()?.coerceAtLeast(1f) ?: 1f
        bubble?.setStartValue(min)
        bubble?.setEndValue(heightT)

        val measure = PathMeasure()
        val segmentPath = Path()
        linePath.rewind()
        fillPath.rewind()
        fillPath.moveTo(top.x, top.y)
        linePath.moveTo(measuredWidth + padding, 0f)
        linePath.moveTo(measuredWidth + padding, measuredHeight.toFloat())
        segmentLengths.clear()
        values.forEachIndexed { i, value ->
            val x = measuredWidth.toFloat() - (pointWidth * i)
            up.x = x
            // Keeps bottomInset / 2 above and below the plot area; y grows downward, so larger
            // values sit higher.
            val y = (bottomInset / 2) + (height - bottomInset) - ((value - min) * heightD)
            up.y = y
            if (i > 0) {
                // Controls sit 65% of the way toward the other end horizontally and 2.5%
                // vertically, giving near-flat tangents at every point.
                control1.x = top.x + smoothness * (up.x - top.x)
                control1.y = top.y - 0.025f * (up.y - top.y)
                control2.x = up.x + smoothness * (top.x - up.x)
                control2.y = up.y - 0.025f * (top.y - up.y)
                linePath.cubicTo(
                    control1.x, control1.y, control2.x, control2.y, up.x, up.y
                )
                fillPath.cubicTo(
                    control1.x, control1.y, control2.x, control2.y, up.x, up.y
                )
                // Each segment is rebuilt alone so PathMeasure reports its own length rather than
                // a running total.
                segmentPath.rewind()
                segmentPath.moveTo(top.x, top.y)
                segmentPath.cubicTo(
                    control1.x, control1.y, control2.x, control2.y, up.x, up.y
                )
                segmentPath.lineTo(up.x, up.y)
                measure.setPath(segmentPath, false)
                segmentLengths.add(measure.length)
            } else {
                linePath.moveTo(x, y)
                fillPath.lineTo(up.x, up.y)
            }

            top.x = up.x
            top.y = up.y
        }
        // Extends the fill 200 px past the last point and down to the bottom; the fill style
        // closes the shape.
        fillPath.lineTo(top.x - 200f, top.y)
        fillPath.lineTo(top.x - 200f, measuredHeight.toFloat())
        pathLength = segmentLengths.sum()
        applyDashEffect(0f)
    }

    fun setLineColor(color: Int) {
        linePaint.color = getViewColor(color)
        dashPaint.color = getViewColor(color)

        // Reaches fillPaint only when onMeasure next builds the gradient.
        fillColor = withAlpha(getViewColor(color), 0.35f)
    }

    fun setTransactions(transactions: List<Float>) {
        // List equality compares element by element, so identical contents skip the rebuild.
        if (values != transactions) {
            values.clear()
            values.addAll(transactions)
            rebuildPath()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (values.isEmpty()) return
        canvas.apply {
            save()
            // The paths sit in content coordinates shifted by scrollX; the bubble below is drawn
            // unshifted.
            translate(scrollX, 0f)
            drawPath(fillPath, fillPaint)
            drawPath(linePath, linePaint)
            drawPath(linePath, dashPaint)
            drawPath(linePath, innerDashPaint)
            restore()
        }
        bubble?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Vertical gradient from fillColor at the top to transparent at the measured bottom.
        fillPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredHeight.toFloat(),
            fillColor,
            Color.TRANSPARENT, Shader.TileMode.CLAMP
        )
        if (((lastWidth != measuredWidth && measuredWidth != 0) || (lastHeight != measuredHeight && measuredHeight != 0))) {
            // For example, width 1080 with scale 43.2 gives 25 points per page and pointWidth 43
            // in rebuildPath.
            if ((measuredWidth / scale).toInt() > 1) {
                pointsPerPage = (measuredWidth / scale).toInt()
                zoomLevel += 1
            }
            rebuildPath()
        }
    }
}
