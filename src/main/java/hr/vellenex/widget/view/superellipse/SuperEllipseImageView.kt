/*
 * Image view clipped to a superellipse drawn by its own background drawable, with optional strokes
 * along the same shape. During init, a plain color background is moved into the drawable, which
 * then serves as both background and outline. XML attributes may switch on a faint blurred stroke,
 * a solid colored stroke, or both. The add and remove methods only configure paints and
 * invalidate. onDraw clips to the drawable's path, draws the image, then strokes the blur and then
 * the border along that path.
 */
package hr.vellenex.widget.view.superellipse

import designsystem.color.ColorResources
import resources.StyleableAttrs
import drawable.SuperEllipseDrawable
import app.analytics.getContextColor
import app.analytics.getViewColor
import app.analytics.intToPx

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewOutlineProvider

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

open class SuperEllipseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * A null paint means that stroke is off. The widths keep the last requested value so that
     * repeated calls can return early.
     */
    private var blurPaint: Paint? = null
    private  var borderPaint: Paint? = null
    private var blurWidth: Int = 0
    private  var  borderWidth: Int = 0

    private val backgroundDrawable = SuperEllipseDrawable()
    private val clipPath: Path
        get() = backgroundDrawable.clipPath()

    init {
        // Keeps a color that XML set as the background before replacing it. Any background that is
        // not a ColorDrawable becomes transparent.
        backgroundDrawable.setColor((background as? ColorDrawable)?.color ?: Color.TRANSPARENT)
        background = backgroundDrawable
        // Clip the view to the outline of its background
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true

        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.SuperEllipseImageView,
            0,
            0,
        ).apply {
            // The blurred border uses its default width. The mere presence of borderColor turns on
            // the solid border, whose width falls back to 2.intToPx().
            if (getBoolean(StyleableAttrs.SuperEllipseImageView_blurredBorder, false)) addBlurredBorder()
            if (hasValue(StyleableAttrs.SuperEllipseImageView_borderColor)) addBorder(
                borderWidth = getDimension(StyleableAttrs.SuperEllipseImageView_borderWidth, 2.intToPx().toFloat()).toInt(),
                    color = getColor(StyleableAttrs.SuperEllipseImageView_borderColor, getViewColor(DEFAULT_COLOR))
            )
            recycle()
        }

    }

    /**Add environment blurred border
     * @param borderWidth: Int - border width
     **/
    fun addBlurredBorder(borderWidth: Int = 3.intToPx()) {
        // If the blur stroke already exists at this width, nothing changes and no redraw is
        // needed.
        if (null != blurPaint && this.blurWidth == borderWidth) return
        if (null == blurPaint) {
            blurPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(context, ColorResources.blurredBorder)
                style = Paint.Style.STROKE
            }
            // Set after color, because setting a color also sets alpha. 15 of 255 gives about 6%
            // opacity.
            blurPaint?.alpha = 15
        }
        this.blurWidth = borderWidth
        blurPaint?.strokeWidth = borderWidth.toFloat()
        invalidate()
    }

    fun addBorder(borderWidth: Int = 2.intToPx(), @ColorInt color: Int = getViewColor(DEFAULT_COLOR)) {

        // Redraws only when the width or the color (including its alpha) differs.
        if (null != borderPaint && this.borderWidth == borderWidth && borderPaint?.color == color) return
        if (null == borderPaint) {
            borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
            }
            borderPaint?.alpha = 255
        }
        this.borderWidth = borderWidth
        borderPaint?.color = color
        borderPaint?.strokeWidth = borderWidth.toFloat()
        invalidate()
    }

    /**Remove environment blurred border
     **/
    fun removeBlurredBorder() {
        if (null != blurPaint) {
            blurPaint = null
            blurWidth = -1
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        //Clip first the canvas with border so the requested component will not be drawn outside it
        (background as? SuperEllipseDrawable)?.clipPath()?.let { canvas.clipPath(it) }
        //Draw the inherited component
        super.onDraw(canvas)
        //Draw the blur and border strokes along the clip path
        val pb = blurPaint
        val pi = borderPaint
        // Both strokes are centered on the path, and the clip shows only their inner halves. For
        // example, with a border of 6 and a blur of 9, the blur stroke is 15 wide, so 4.5 px of
        // blur shows inside the border.
        if (pi != null && pb != null) {
            //If both exist then the blur stroke is widened by the border width
            pb.strokeWidth = (borderWidth + blurWidth).toFloat()
        }
        // The blur is drawn first, so the border paints over it.
        pb?.let { canvas.drawPath(clipPath, it) }
        pi?.let { canvas.drawPath(clipPath, it) }
    }

    /**
     * Tints the superellipse drawable rather than replacing it with a rectangular ColorDrawable,
     * which would lose the shape and the outline.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundDrawable.setColor(color)
    }

    override fun setBackgroundResource(@ColorRes resid: Int) {
        // resid is resolved as a color resource, not as a drawable.
        backgroundDrawable.setColor(context.getContextColor(resid))
    }

    fun setCornerRadius(radius: Int) {
        backgroundDrawable.setCornerRadius(radius.toFloat())
        // The view caches its outline, so it is rebuilt after the shape changes.
        invalidateOutline()
    }

    companion object {
        private val DEFAULT_COLOR = ColorResources.defaultBorder
    }

}
