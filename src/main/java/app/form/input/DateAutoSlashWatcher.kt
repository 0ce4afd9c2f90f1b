/*
 * Formats a month/year date field as the user types and moves focus to the code field once the
 * date is complete.
 */
package app.form.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class DateAutoSlashWatcher(
    private val dateEditText: EditText,
    private val codeEditText: EditText
) : TextWatcher {
    private var previousLength = 0

    /**
     * Records the length before each edit so afterTextChanged can tell typing from deleting.
     */
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        previousLength = dateEditText.text.toString().length
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val text = dateEditText.text.toString()
        // Typing '12' appends the slash to give '12/'. Deleting back to two characters does not
        // add a slash.
        if (text.length == 2 && previousLength < text.length && !text.contains("/")) {
            dateEditText.append("/")
        } else if (text.length == 1 && previousLength < text.length) {
            // A first digit from 2 to 9 gets a leading zero, so '3' becomes '03', and the slash
            // then follows.
            if (text.toInt() >= 2) {
                dateEditText.text.insert(0, "0")
            }
        } else if (text.length == 4 && text.indexOf("/") == 1 || text.length == 5) {
            codeEditText.requestFocus()
        }
    }
}
