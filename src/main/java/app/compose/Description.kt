/*
 * Shows a labelled text input for an optional description, with a placeholder and a counter set by
 * maxLength, and passes each edit straight to the caller.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.R
import input.controls.InputText
import input.controls.InputTrailing

@Composable
fun Description(
    description: String?,
    maxLength: Int,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onDescriptionChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null description is shown as an empty field, so the input always gets a non-null string.
    val value = description ?: ""
    val label = stringResource(id = R.string.rules_description_title)
    val placeholder = stringResource(R.string.rules_description_placholder)
    // Only the counter receives maxLength; nothing here trims the text passed to
    // onDescriptionChange.
    val trailingIcon = InputTrailing.Counter(limit = maxLength)

    InputText(
        value = value,
        label = label,
        onValueChange = onDescriptionChange,
        modifier = modifier,
        placeholder = placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        trailing = trailingIcon
    )
}
