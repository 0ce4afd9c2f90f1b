/*
 * Shows the in-app message layout as a long, top-aligned Toast instead of a snackbar. Each public
 * call first re-inflates the binding and styles the icon for error or success. It then hands off
 * to showToast, which sets the message text and click handling and shows a new Toast with that
 * root as its custom view. Because showToast reads whatever binding is current, the styling call
 * must come first.
 */
package inappmessage

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.analytics.getContextColor
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import hr.vellenex.widget.databinding.InappMessageViewBinding
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources as ColorRes

/**
 * A [Toast] version of in app message. This is an alternative to the [InappMessage] which
 * looks basically the same.
 */
class InappToast private constructor(private val context: Context) {

    /**
     * Inflated again for each toast, so a queued toast keeps its own text and icon.
     */
    private var binding = InappMessageViewBinding.inflate(LayoutInflater.from(context))

    private fun showToast(
        text: String,
        actionText: String?,
        action: (() -> Unit)?
    ) {

        // This builds the text the same way as bindInappMessage: the action is underlined from
        // just after the newline. For example, "Failed" plus "Retry" underlines indices 7 to 12.
        binding.message.apply {
            if (actionText == null || action == null) {
                this.text = text
            } else {
                val start = text.length + 1
                val end = start + actionText.length

                val finalString = SpannableStringBuilder()
                finalString.append(text)
                finalString.append("\n")
                finalString.append(actionText)
                finalString.setSpan(
                    UnderlineSpan(), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                this.text = finalString
            }
            setDebouncedClickListener {
                action?.invoke()
            }
        }

        // Each call makes a new Toast around the current binding root.
        Toast(context).apply {
            // The toast fills the width at the top and is pushed down by 30 units converted
            // through intToPx.
            setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, 30.intToPx())
            duration = Toast.LENGTH_LONG
            view = binding.root
            show()
        }
    }

    fun showError(
        text: String,
        actionText: String?,
        action: (() -> Unit)?
    ) {
        // The binding is replaced before styling so that the icon changes land on the view
        // showToast will use. Reversing the order would style the previous view.
        binding = InappMessageViewBinding.inflate(LayoutInflater.from(context))
        binding.image.apply {
            setBackgroundColor(this@InappToast.context.getContextColor(ColorRes.ERROR_BACKGROUND))
            setImageResource(AppDrawables.ERROR_ICON)
            imageTintList =
                ColorStateList.valueOf(this@InappToast.context.getContextColor(ColorRes.ERROR_ICON_TINT))
        }
        showToast(text, actionText, action)
    }

    fun showSuccess(
        text: String,
        actionText: String?,
        action: (() -> Unit)?
    ) {
        // These are the same steps as showError, with success colours and icon.
        binding = InappMessageViewBinding.inflate(LayoutInflater.from(context))
        binding.image.apply {
            setBackgroundColor(this@InappToast.context.getContextColor(ColorRes.SUCCESS_BACKGROUND))
            setImageResource(AppDrawables.SUCCESS_ICON)
            imageTintList =
                ColorStateList.valueOf(this@InappToast.context.getContextColor(ColorRes.SUCCESS_ICON_TINT))
        }

        showToast(text, actionText, action)
    }

    /**
     * This is the only way to construct an InappToast. The context is kept for every later inflate
     * and Toast.
     */
    companion object {
        fun create(context: Context): InappToast = InappToast(context)
    }
}
