/*
 * Renders an amount field that shows the user's raw typed text while focused and the formatted
 * parsed amount otherwise. Focus is tracked in local state through onFocusChanged. Every edit goes
 * to onAmountChanged, so the caller must update amount for the field to reflect it. The Done key
 * clears focus, which switches back to the formatted view. When unfocused with no parsed amount,
 * the field is empty and shows the zero placeholder.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import input.controls.InputText
import welsavia.ui.InputValue

@Composable
fun AmountInput(
    label: String,
    amount: InputValue<PriceWithCents>,
    modifier: Modifier = Modifier,
    onAmountChanged: (String) -> Unit,
) {
    // Starts false, so the first composition shows the formatted amount rather than raw input.
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Raw input while editing, the formatted amount otherwise
    val text = when {
        focused -> amount.raw
        else -> amount.transformed?.format()
    }

    // Remembered without keys, so the default-currency zero is formatted once while this call
    // stays in composition.
    val placeholder: String = remember { PriceWithCents.zero(Currency.default()).format() }

    InputText(
        value = text ?: "",
        label = label,
        onValueChange = onAmountChanged,
        modifier = modifier.onFocusChanged { focused = it.isFocused },
        placeholder = placeholder,
        keyboardOptions = KeyboardOptions(
            autoCorrect = false, keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
    )
}
