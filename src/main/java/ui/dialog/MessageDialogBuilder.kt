/*
 * Builds a message dialog around one inflated view binding. Each setter writes text or a click
 * handler into that binding and returns the builder for chaining. show creates the AlertDialog on
 * its first call and reuses it after that, so setters called later still change the visible views.
 */
package ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.setDebouncedClickListener
import hr.vellenex.widget.databinding.AlertImportantMessageBinding

class MessageDialogBuilder(
    context: Context
) {
    private val binding: AlertImportantMessageBinding =
        AlertImportantMessageBinding.inflate(LayoutInflater.from(context), null, false)
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(binding.root)
    /**
     * This stays null until the first show, so dismiss does nothing before then.
     */
    private var dialog: AlertDialog? = null

    fun dismiss() {
        dialog?.dismiss()
    }

    fun setLeaveButton(cta: String?, action: ((MessageDialogBuilder) -> Unit)?): MessageDialogBuilder {
        binding.labelExtra.text = cta
        // A null cta hides the bottom frame, and a null action leaves any earlier listener in
        // place.
        binding.frameBottom.visibility = if (cta != null) View.VISIBLE else View.GONE
        action?.let { callback -> binding.frameBottom.setDebouncedClickListener { callback(this@MessageDialogBuilder) } }
        return this
    }

    fun setDescription(description: String): MessageDialogBuilder {
        binding.labelTop.text = description
        return this
    }

    fun setEmoji(emoji: CharSequence): MessageDialogBuilder {
        binding.labelBottom.text = emoji
        return this
    }

    fun setDismissButton(cta: String, action: (MessageDialogBuilder) -> Unit): MessageDialogBuilder {
        binding.labelMiddle.text = cta
        // A click does not dismiss by itself; the handler gets the builder and can call dismiss.
        binding.frameTop.setDebouncedClickListener { action(this@MessageDialogBuilder) }
        return this
    }

    fun setTitle(title: String): MessageDialogBuilder {
        binding.labelLast.text = title
        return this
    }

    fun show() {
        if (dialog == null) {
            dialog = builder.create()
            // The window background is made transparent only once, at creation, so only the
            // inflated layout paints the dialog.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.show()
    }
}
