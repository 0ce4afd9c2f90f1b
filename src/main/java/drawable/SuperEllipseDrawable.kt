/*
 * Every change of shape goes through onBoundsChange, which rebuilds the single path from the
 * bounds and the optional corner radius. draw, getOutline and clipPath all read that same Path
 * object, so a caller holding clipPath's result also sees later rebuilds. Colour, alpha and colour
 * filter change only the paint, and then invalidateSelf asks for a redraw.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/**
 * Fills its bounds with a superellipse (|x/a|^n + |y/b|^n = 1) of one colour; its path also serves
 * as the outline and the clip of the view that it backs. With a corner radius, only the corners are
 * superelliptic and the edges between them are straight.
 */
class SuperEllipseDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()
    private var cornerRadius: Float? = null

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun clipPath(): Path = path

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        // The path is rebuilt here with the current bounds because the radius is read only in
        // onBoundsChange.
        onBoundsChange(bounds)
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        path.reset()
        val a = bounds.width() / 2f
        val b = bounds.height() / 2f
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        // Without a radius, rx equals a and the whole half width is curved; a radius larger than
        // half the width is capped at half the width.
        val rx = cornerRadius?.coerceAtMost(a) ?: a
        val ry = cornerRadius?.coerceAtMost(b) ?: b
        for (i in 0..STEPS) {
            val t = 2 * Math.PI * i / STEPS
            val c = cos(t)
            val s = sin(t)
            // Trace at i = 0: t = 0, c = 1 and s = 0, so x = cx + a and y = cy, the middle of the
            // right edge. When rx is less than a, the curve is shifted outward by a - rx, which
            // leaves the straight stretch between corners.
            val x = cx + sign(c).toFloat() * (a - rx + rx * abs(c).pow(2 / EXPONENT).toFloat())
            val y = cy + sign(s).toFloat() * (b - ry + ry * abs(s).pow(2 / EXPONENT).toFloat())
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun getOutline(outline: Outline) {
        @Suppress("DEPRECATION")
        outline.setConvexPath(path)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val STEPS = 64
        const val EXPONENT = 5.0
    }
}
