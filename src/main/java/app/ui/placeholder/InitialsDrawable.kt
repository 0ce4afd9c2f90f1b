/*
 * Draws a string, such as an initial, centred over a solid background colour. The text paint is
 * set up once from the size argument. On each draw, draw fills the clip with the background
 * colour, then drawCenteredText positions the text from its measured glyph bounds. Alpha and
 * colour filter calls do nothing.
 */
package app.ui.placeholder

import app.resources.FontResources
import app.analytics.getContextColor
import app.analytics.spToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import designsystem.color.ColorResources

class InitialsDrawable(
    private val context: Context,
    private val initial: String,
    size: Int
) : Drawable() {

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            color = context.getContextColor(ColorResources.INITIALS_TEXT)
            // For size 48 the text size is 40 before the sp-to-pixel conversion.
            textSize = (size / 1.2f).spToPx().toFloat()
            typeface = ResourcesCompat.getFont(context, FontResources.font)
        }

    private val bounds = Rect()

    // Draws the text centred in the canvas clip bounds; bounds is reused as scratch space.
    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, bounds: Rect) {
        canvas.getClipBounds(bounds)
        // The canvas size must be read now, because getTextBounds below overwrites the same Rect
        // with the text's own bounds.
        val cHeight = bounds.height()
        val cWidth = bounds.width()
        paint.textAlign = Paint.Align.LEFT

        paint.getTextBounds(text, 0, text.length, bounds)
        // Subtracting left cancels the glyph's side bearing; for a 100 px clip and text with left
        // 2 and width 30, x = 50 − 15 − 2 = 33.
        val x = cWidth / 2f - bounds.width() / 2f - bounds.left
        // The baseline is placed so that the glyph box is centred; for a 100 px clip and text with
        // height 36 and bottom 6, y = 50 + 18 − 6 = 62, so the box spans 32 to 68.
        val y = cHeight / 2f + bounds.height() / 2f - bounds.bottom
        canvas.drawText(text, x, y, paint)
    }

    override fun draw(canvas: Canvas) {

        // Fills the whole clip, covering whatever was drawn underneath.
        canvas.drawColor(context.getContextColor(ColorResources.INITIALS_BACKGROUND))
        drawCenteredText(canvas, paint, initial, bounds)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun getOpacity(): Int =
        PixelFormat.OPAQUE

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }
}
