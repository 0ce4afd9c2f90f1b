/*
 * Superellipse label that draws one line of bold text centered over a label-colored background.
 * The text size is refit whenever the text or the view size changes, so the text spans half the
 * view width. onDraw lets the parent clip and stroke first, then draws the text using the canvas
 * clip bounds as the area to center in.
 */
package hr.vellenex.widget.view.superellipse

import designsystem.color.ColorResources
import resources.StyleableAttrs
import app.analytics.getContextColor
import app.analytics.viewDpToPxFloat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet

class SuperEllipseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : SuperEllipseImageView(context, attrs, defStyleAttr = defStyle) {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var text: String = ""
    private val textBounds = Rect()

    init {
        textPaint.color = context.getContextColor(ColorResources.labelText)
        textPaint.textSize = viewDpToPxFloat(13f)
        textPaint.typeface = Typeface.DEFAULT_BOLD
        setBackgroundColor(context.getContextColor(res = ColorResources.labelBackground))
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.SuperEllipseTextView, 0, 0).apply {
            // Runs before layout, so the fit here uses a measuredWidth of 0. onSizeChanged later
            // refits the text.
            setText(getString(StyleableAttrs.SuperEllipseTextView_text) ?: "")
            recycle()
        }
    }

    private fun drawCenteredText(canvas: Canvas, textPaint: Paint, text: String, bounds: Rect) {
        textPaint.let { paint ->
            canvas.getClipBounds(bounds)
            val cHeight = bounds.height()
            val cWidth = bounds.width()
            paint.textAlign = Paint.Align.LEFT
            // Reuses bounds after saving the clip size. For a 200×80 clip and text bounds of left
            // 2, top -18, right 102, bottom 2, this gives x = 100 - 50 - 2 = 48 and y = 40 + 10 -
            // 2 = 48.
            paint.getTextBounds(text, 0, text.length, bounds)
            val x = cWidth / 2f - bounds.width() / 2f - bounds.left
            val y = cHeight / 2f + bounds.height() / 2f - bounds.bottom
            canvas.drawText(text, x, y, paint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCenteredText(canvas = canvas, textPaint = textPaint, text = text, bounds = textBounds)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Uses the new w passed in, since this is where the real width first becomes known.
        fitTextSize(paint = textPaint, desiredWidth = w / 2.0f, text = text)
    }

    fun setText(text: String) {
        this.text = text
        fitTextSize(paint = textPaint, desiredWidth = this.measuredWidth / 2.0f, text = this.text)
        invalidate()
    }

    companion object {
        // Scales the text size so that the text spans the desired width
        private fun fitTextSize(paint: Paint, desiredWidth: Float, text: String) {
            val maxTextSize = 30.0f
            paint.textSize = maxTextSize
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            // Measures the text at size 30 and scales linearly. Text 120 px wide with a desired
            // width of 90 gives a size of 22.5.
            paint.textSize = maxTextSize * desiredWidth / bounds.width()
        }
    }
}
