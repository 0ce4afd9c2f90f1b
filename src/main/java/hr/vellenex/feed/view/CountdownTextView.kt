/*
 * A text view that draws a background rectangle and a shrinking progress bar behind its text,
 * while CountdownTextBinder supplies the text and the progress value. The init block reads the
 * colors and the format and fallback string resources from XML attributes, then creates the
 * binder. The binder is bound on attach, when the string resources are reapplied, and unbound on
 * detach. onMeasure stores the full bounds that onDraw scales by progress, and setDate starts the
 * countdown.
 */
package hr.vellenex.feed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import app.attrs.R
import countdown.CountdownTextBinder
import app.resources2.StringResources.ResourceIds

class CountdownTextView
constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {

    // Defaults to 0, a fully transparent color, when the attribute is absent, so no bar is
    // visible.
    @ColorInt
    private var progressColor: Int = 0

    @ColorInt
    private var backgroundColor: Int = 0

    // Assigned in readAttributes during init, so it exists before attach or setDate.
    private lateinit var countDownHelper: CountdownTextBinder

    // These defaults remain unless the XML sets the matching attributes.
    @StringRes
    private var stringRes: Int = ResourceIds.countdownFormat

    @StringRes
    private var stringEndRes: Int = ResourceIds.countdownFallback

    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var measuredRect = Rect()
    private var progressRect = Rect()

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CountdownTextView,
            0,
            0,
        ).run {
            try {
                progressColor = getColor(
                    R.styleable.CountdownTextView_progressColor,
                    0,
                )

                backgroundColor = getColor(
                    R.styleable.CountdownTextView_backgroundColor,
                    Color.TRANSPARENT,
                )

                stringRes = getResourceId(
                    R.styleable.CountdownTextView_stringRes,
                    stringRes,
                )

                stringEndRes = getResourceId(
                    R.styleable.CountdownTextView_stringEndRes,
                    stringEndRes,
                )
            } finally {
                // Recycled in finally so the typed array is released even if reading an attribute
                // throws.
                recycle()
            }
        }

        val applicationContext = context.applicationContext
        // Built with the application's resources rather than the view's context.
        countDownHelper = CountdownTextBinder(applicationContext.resources)

        progressPaint.color = progressColor
        backgroundPaint.color = backgroundColor
    }

    private fun setStringEndRes(@StringRes res: Int) {
        countDownHelper.setFallbackText(res)
    }

    private fun setStringRes(@StringRes res: Int) {
        countDownHelper.setFormatResource(res)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds first, then applies the format and fallback resources, and does this again on
        // every attach.
        countDownHelper.bindView(this)
        setStringRes(stringRes)
        setStringEndRes(stringEndRes)
    }

    override fun onDetachedFromWindow() {
        // Unbinds before the superclass detach so the binder stops updating this view.
        countDownHelper.unbindView()
        super.onDetachedFromWindow()
    }

    // With a width of 200 and a progress of 0.25, the bar's right edge is 200 × 0.75 = 150.
    override fun onDraw(canvas: Canvas) {
        // The progress bar shrinks from the right as the countdown advances.
        progressRect.set(measuredRect.left, measuredRect.top, (measuredRect.right * (1 - countDownHelper.getProgress())).toInt(), measuredRect.bottom)
        canvas.drawRect(measuredRect, backgroundPaint)
        canvas.drawRect(progressRect, progressPaint)
        // Called last so the text is drawn on top of both rectangles.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Covers the whole measured view starting from the origin and is recomputed on every
        // measure pass.
        measuredRect.set(0, 0, measuredWidth, measuredHeight)
    }

    fun setDate(time: Long) {
        // Works before attach because the binder is created during init.
        countDownHelper.start(time, true)
    }
}
