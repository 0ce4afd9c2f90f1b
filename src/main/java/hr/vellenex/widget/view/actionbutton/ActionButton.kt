package hr.vellenex.widget.view.actionbutton

import designsystem.color.ColorRes2
import resources.StyleableAttrs
import extensions.contextDpToPx
import app.analytics.getContextColor
import extensions.setDebouncedClickListener
import extensions.viewDpToPxFloat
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
     * Inflating with `this` as parent attaches the layout directly inside the card.
     */
    private val binding: ActionButtonBinding = ActionButtonBinding.inflate(LayoutInflater.from(context), this)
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
            binding.actionButtonIcon.setImageDrawable(getDrawable(StyleableAttrs.icon))
            // Theme attributes fall back to resource colors when unset.
            binding.actionButtonIcon.setColorFilter(getColor(StyleableAttrs.iconColor, getContextColor(context, ColorRes2.defaultColor)))
            padding = getDimensionPixelSize(StyleableAttrs.iconPadding, 0)
            binding.actionButtonIcon.setPadding(padding, padding, padding, padding)
            // The fallback of 24 is in pixels, not dp, since getDimensionPixelSize returns it
            // unchanged.
            binding.actionButtonIcon.layoutParams.height = getDimensionPixelSize(StyleableAttrs.iconSize, 24)
            binding.actionButtonIcon.layoutParams.width = getDimensionPixelSize(StyleableAttrs.iconSize, 24)
            setBackgroundIconColor(getColor(StyleableAttrs.bgIconColor, getContextColor(context, ColorRes2.defaultBgIconColor)))

            // Label
            this@ActionButton.setButtonLabel(this.getText(StyleableAttrs.label)?.toString())
            setTextColor(getColor(StyleableAttrs.textColor, getContextColor(context, ColorRes2.defaultColor)))
            val labelSize = getDimension(StyleableAttrs.labelSize, 0F)
            // A size of 0 or less keeps the text size from the layout.
            if (labelSize > 0) {
                binding.actionButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)
            }
            // -1 marks the attribute as unset; only left and right padding change, top and bottom
            // are kept.
            val labelPadding = getDimension(StyleableAttrs.labelPadding, -1F)
            if (labelPadding >= 0) {
                binding.actionButtonLabel.setPadding(
                    labelPadding.toInt(),
                    binding.actionButtonLabel.paddingTop,
                    labelPadding.toInt(),
                    binding.actionButtonLabel.paddingBottom
                )
            }

            // Visibility
            binding.arrowIcon.visibility = if (getBoolean(StyleableAttrs.arrowVisible, true)) VISIBLE else GONE
            binding.actionButtonIcon.visibility = if (getBoolean(StyleableAttrs.iconVisible, true)) VISIBLE else GONE

            // Container
            setCardBackgroundColor(getColor(StyleableAttrs.cardBackground, getContextColor(context, ColorRes2.defaultCardBackground)))
            val strokeEnabled = getBoolean(StyleableAttrs.strokeEnabled, true)
            // When disabled, no stroke color or width is set, so the card keeps its own stroke
            // settings.
            if (strokeEnabled) {
                setStrokeColor(getContextColor(context, ColorRes2.defaultStrokeColor))
                setStrokeWidth(contextDpToPx(context, 1F).toInt())
            }
            // Defaults to a 22dp corner radius.
            setRadius(getDimension(StyleableAttrs.radius, viewDpToPxFloat(this@ActionButton, 22F)))
            // Must stay last: the TypedArray can't be read after recycle.
            recycle()
        }
    }

    fun setBackgroundIconColor(@ColorInt color: Int) {
        binding.actionButtonIcon.setBackgroundColor(color)
    }

    fun setButtonLabel(label: String?) {
        binding.actionButtonLabel.text = label
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Clicks go to the inner view from the binding, debounced, rather than to the card itself.
        binding.actionButton.setDebouncedClickListener(onClick = listener?.let { it::onClick })
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.actionButtonLabel.setTextColor(color)
        // The arrow takes the label color.
        binding.arrowIcon.setColorFilter(color)
    }

    fun setButtonLabel(@StringRes textId: Int) {
        setButtonLabel(context.getString(textId))
    }
}
