/*
 * Restricts a card number field as the user types, editing the Editable in place so that each
 * change re-runs this watcher.
 */
package app.form.input

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

/**
 * Format the card number to be DDDD DDDD DDDD DDDD
 */
internal class CardNumberFormatWatcher : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        if (editable.isNotEmpty()) {
            val lastChar = editable[editable.length - 1]
            // Removes a last character that is not a digit or that goes past 19 characters. This
            // also removes a trailing space left after a backspace.
            if (editable.length > 19 || !lastChar.isDigit()) {
                editable.delete(editable.length - 1, editable.length)
            } else if (editable.length % 5 == 0) {
                if (TextUtils.split(editable.toString(), " ").size <= 3) {
                    editable.insert(editable.length - 1, " ")
                }
            }
        }
    }

    companion object
}
