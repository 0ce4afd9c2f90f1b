/*
 * Text span that paints a rounded rectangle behind its characters and then draws them with the
 * same paint. The span's width is just the measured text width, so the box adds no extra
 * horizontal room.
 */
package app.celebration2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text over a rounded rectangle of [backgroundColor], corners of [cornerRadius] px.
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val cornerRadius: Int,
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        paint.measureText(text, start, end).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The paint's colour is saved and restored around the fill, so the text is drawn in its
        // own colour.
        val textColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + paint.measureText(text, start, end), bottom.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
