/*
 * Fills an inflated in-app message view with error or success colours, icon and text. InappMessage
 * calls it before showing its snackbar.
 */
package inappmessage

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.UnderlineSpan
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener
import hr.vellenex.widget.databinding.InappMessageViewBinding
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources as ColorRes

fun InappMessageViewBinding.bindInappMessage(
    error: Boolean,
    title: String,
    actionText: String?,
    action: (() -> Unit)?
) {
    val context = root.context
    image.apply {
        val bgColor = if (error) ColorRes.ERROR_BACKGROUND else ColorRes.SUCCESS_BACKGROUND
        val drawable = if (error) AppDrawables.ERROR_ICON else AppDrawables.SUCCESS_ICON
        val tintColor = if (error) ColorRes.ERROR_ICON_TINT else ColorRes.SUCCESS_ICON_TINT
        setBackgroundColor(context.getContextColor(bgColor))
        setImageResource(drawable)
        imageTintList = ColorStateList.valueOf(context.getContextColor(tintColor))
    }
    message.apply {
        // The action line appears only when both the label and the callback are given; if either
        // is null, the title stands alone.
        if (actionText == null || action == null) {
            text = title
        } else {
            // The +1 skips the newline after the title. For example, title "Saved" (5 chars) and
            // action "Undo" underline indices 6 to 10.
            val start = title.length + 1
            val end = start + actionText.length

            val finalString = SpannableStringBuilder()
            finalString.append(title)
            finalString.append("\n")
            finalString.append(actionText)
            finalString.setSpan(
                UnderlineSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = SpannedString(finalString)
        }
        // The listener is attached on every bind, even with no action, and then does nothing when
        // tapped.
        setDebouncedClickListener {
            action?.invoke()
        }
    }
}
