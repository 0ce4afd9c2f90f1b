/*
 * On any text change, resets the label and separator to their normal colors, hides the error text,
 * and enables the save button only when the name, number, date and code fields are all non-blank.
 */
package app.form.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.analytics.getContextColor
import designsystem.color.ColorResources
import com.almetix.designsystem.interop.DSButtonView

internal class FormSaveButtonWatcher(
    private val label: TextView,
    private val separator: View,
    private val saveButton: DSButtonView,
    private val errorTextView: TextView,
    private val nameEditText: EditText,
    private val numberEditText: EditText,
    private val dateEditText: EditText,
    private val codeEditText: EditText
) : TextWatcher {
    private val context: Context = label.context

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        label.setTextColor(context.getContextColor(ColorResources.labelColor))
        separator.setBackgroundColor(context.getContextColor(ColorResources.separatorColor))
        // isBlank treats whitespace-only input as empty, so a field holding only spaces keeps the
        // button disabled.
        saveButton.setEnabled(
            !nameEditText.text.isBlank() && !numberEditText.text.isBlank() &&
                !dateEditText.text.isBlank() && !codeEditText.text.isBlank()
        )
        // GONE also removes the error view from the layout until it is shown again.
        errorTextView.visibility = View.GONE
    }
}
