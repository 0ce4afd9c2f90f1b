/*
 * A MaterialCardView that inflates an icon, a label and a trailing image, styles them once at
 * construction from XML attributes, and offers setters to change the label, the colors and the
 * click handler afterwards. Every attribute has a fallback: theme colors from ColorResources, 0 or
 * 24 px sizes, and a 22 dp corner radius. A 1 dp stroke is drawn unless strokeEnabled is false.
 * Clicks are routed to the inner container rather than to the card.
 */
package hr.vellenex.widget.view.actionbutton

import designsystem.color.ColorResources
import resources.StyleableAttrs
import app.analytics.contextDpToPx
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener
import app.analytics.viewDpToPxFloat
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.card.MaterialCardView
import hr.vellenex.widget.databinding.ActionButtonBinding

@StabilityInferred(parameters = 0)
class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    /**
     * Inflating with this as parent puts the layout's views inside the card.
     */
    private val binding: ActionButtonBinding = ActionButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the icon padding read from attributes; the same value is applied to all four sides.
     */
    var padding = 0

    init {
        this.elevation = 0F
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.attrs,
            0,
            0
        ).apply {
            // Icon
            binding.icon.setImageDrawable(getDrawable(StyleableAttrs.icon))
            // Inside apply, getColor resolves to the TypedArray, so an unset attribute falls back
            // to the theme color.
            binding.icon.setColorFilter(getColor(StyleableAttrs.iconColor, context.getContextColor(ColorResources.defaultColor)))
            padding = getDimensionPixelSize(StyleableAttrs.iconPadding, 0)
            binding.icon.setPadding(padding, padding, padding, padding)
            // getDimensionPixelSize returns pixels, so the fallback of 24 is 24 px, not 24 dp.
            binding.icon.layoutParams.height = getDimensionPixelSize(StyleableAttrs.iconSize, 24)
            binding.icon.layoutParams.width = getDimensionPixelSize(StyleableAttrs.iconSize, 24)
            setBackgroundIconColor(getColor(StyleableAttrs.bgIconColor, context.getContextColor(ColorResources.defaultBgIconColor)))

            // Label
            this@ActionButton.setButtonLabel(this.getText(StyleableAttrs.label)?.toString())
            // This resolves to ActionButton.setTextColor, which tints both the label and the
            // trailing image.
            setTextColor(getColor(StyleableAttrs.textColor, context.getContextColor(ColorResources.defaultColor)))
            val labelSize = getDimension(StyleableAttrs.labelSize, 0F)
            // A value of 0 means the attribute is unset, and the layout's text size is kept;
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
            if (labelSize > 0) {
                binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)
            }
            val labelPadding = getDimension(StyleableAttrs.labelPadding, -1F)
            // The sentinel -1 lets an explicit 0 clear the horizontal padding; top and bottom
            // padding are left untouched.
            if (labelPadding >= 0) {
                binding.label.setPadding(
                    labelPadding.toInt(),
                    binding.label.paddingTop,
                    labelPadding.toInt(),
                    binding.label.paddingBottom
                )
            }

            // Visibility
            binding.image.visibility = if (getBoolean(StyleableAttrs.arrowVisible, true)) VISIBLE else GONE
            binding.icon.visibility = if (getBoolean(StyleableAttrs.iconVisible, true)) VISIBLE else GONE

            // Container
            setCardBackgroundColor(getColor(StyleableAttrs.cardBackground, context.getContextColor(ColorResources.defaultCardBackground)))
            val strokeEnabled = getBoolean(StyleableAttrs.strokeEnabled, true)
            if (strokeEnabled) {
                setStrokeColor(context.getContextColor(ColorResources.defaultStrokeColor))
                setStrokeWidth(context.contextDpToPx(1F).toInt())
            }
            // The default radius is 22 dp, converted to pixels for this view.
            setRadius(getDimension(StyleableAttrs.radius, this@ActionButton.viewDpToPxFloat(22F)))
            // recycle must come after every read from the TypedArray.
            recycle()
        }
    }

    fun setBackgroundIconColor(@ColorInt color: Int) {
        binding.icon.setBackgroundColor(color)
    }

    fun setButtonLabel(label: String?) {
        binding.label.text = label
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Listeners land on binding.container instead of the card itself; a null listener passes a
        // null block.
        binding.container.setDebouncedClickListener(block = listener?.let { it::onClick })
    }

    /**
     * The label and the trailing image always share one color.
     */
    fun setTextColor(@ColorInt color: Int) {
        binding.label.setTextColor(color)
        binding.image.setColorFilter(color)
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    fun setButtonLabel(@StringRes textId: Int) {
        setButtonLabel(context.getString(textId))
    }
}
