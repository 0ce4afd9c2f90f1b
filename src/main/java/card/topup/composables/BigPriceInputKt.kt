/*
 * Renders a large centred numeric amount field with a currency-symbol suffix and a status label
 * below it. BigPriceInput keeps the field's TextFieldValue in remembered state. Every edit, plus
 * the seeded text on first launch, goes through the private onValueChange filter, which updates
 * that state and notifies the caller only when the text passes its length and space checks. The
 * Done key pulses the label when it is an ErrorLabel; otherwise it releases focus, hides the
 * keyboard and calls onDone.
 */
package card.topup.composables

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.text.text
import app.topup.AmountLabel
import app.topup.AmountLabel.ErrorLabel
import app.common.isTrue
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.coroutines.launch

/**
 * The amount only seeds the field, while label and canDone are read again on each recomposition.
 * Edits that pass the filter reach the caller through onValueChanged.
 */
@Composable
fun BigPriceInput(
    amount: PriceWithCents?, canDone: Boolean,
    label: AmountLabel,
    onValueChanged: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
    minValue: PriceWithCents, maxValue: PriceWithCents, modifier: Modifier = Modifier
) {
    // Both checks throw IllegalStateException during composition when the bounds are equal,
    // inverted or in different currencies.
    check(minValue < maxValue)
    check(minValue.currency == maxValue.currency)

    val coroutineScope = rememberCoroutineScope()
    // The remember has no key, so amount is read only on first composition and later changes to it
    // do not replace the text. The cursor starts at the end: an amount whose toInt() is 25 gives
    // text "25" with the selection at 2.
    val (value, onValueChange) = remember { mutableStateOf(
        amount?.toInt()?.toString().orEmpty().run { TextFieldValue(
            text = this,
            selection = TextRange(this.length)
        ) }
    ) }

    // The label's scale modifier reads this, so each write during the Done pulse recomposes the
    // label at the new size.
    val textScale = remember { mutableFloatStateOf(1f) }

    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    val focusRequester = remember { FocusRequester() }
    // This runs once when the field enters composition. It focuses the field and passes the seeded
    // text through the same filter, so the caller gets the starting value before any typing. The
    // four-argument call resolves to the private function, not the destructured setter.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        onValueChange(maxValue, onValueChanged, onValueChange, value)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each edit is filtered with maxValue as the limit. After a rejected edit, value is
        // unchanged, so the field redraws its previous text.
        BasicTextField(
            value = value,
            onValueChange = { onValueChange(maxValue, onValueChanged, onValueChange, it) },
            modifier = Modifier.focusRequester(focusRequester),
            textStyle = AppTheme.typography.primary.large.bold.copy(
                color = AppTheme.colors.disabled.defaultColor,
                fontSize = 64.sp,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                if (label is ErrorLabel) {
                    // Each animate call suspends until its spring settles, so the two steps run in
                    // order. With repeat(2), the label grows from 1 to 1.2 and shrinks back twice.
                    coroutineScope.launch {
                        repeat(2) {
                            animate(
                                initialValue = 1f,
                                targetValue = 1.2f,
                                animationSpec = spring(stiffness = Spring.StiffnessHigh)
                            ) { value, _ -> textScale.floatValue = value }

                            animate(
                                initialValue = 1.2f,
                                targetValue = 1f,
                                animationSpec = spring(stiffness = Spring.StiffnessHigh)
                            ) { value, _ -> textScale.floatValue = value }
                        }
                    }
                } else if (canDone.isTrue()) {
                    // This is reached only when the label is not an ErrorLabel. Focus is released
                    // and the keyboard hidden before onDone runs.
                    focusRequester.freeFocus()
                    softwareKeyboardController?.hide()
                    onDone()
                }
            }),
            visualTransformation = { text ->
                val suffix = " ${Currency.default().symbol}"
                val annotatedSuffix = AnnotatedString(suffix)
                val transformed = text + annotatedSuffix
                TransformedText(transformed, object : OffsetMapping {
                    // The suffix comes after the digits, so offsets inside the entered text need
                    // no shift.
                    override fun originalToTransformed(offset: Int) = offset
                    override fun transformedToOriginal(offset: Int): Int {
                        // Any position in the transformed text maps to the end of the entered digits
                        return minOf(text.length, transformed.length)
                    }
                })
            },
            cursorBrush = SolidColor(AppTheme.colors.disabled.primary)
        )

        // The label uses the critical colour for an ErrorLabel and the subdued colour otherwise,
        // and it grows and shrinks with textScale.
        text(
            text = label.label,
            modifier = Modifier.scale(textScale.floatValue),
            style = AppTheme.typography.primary.medium.regular
                .copy(textAlign = TextAlign.Center),
            color = if (label is ErrorLabel) {
                AppTheme.colors.disabled.critical
            } else {
                AppTheme.colors.disabled.subdued
            }
        )
    }
}

/**
 * cents is the upper bound and t the candidate value. When called from BigPriceInput,
 * onInputChanged is the caller's callback and onValueChanged is the field's state setter.
 */
private fun onValueChange(
    cents: PriceWithCents, onInputChanged: (TextFieldValue) -> Unit,
    onValueChanged: (TextFieldValue) -> Unit,
    t: TextFieldValue,
) {
    // Only the digit count is compared with the maximum's whole units, not the amount. With a
    // maximum of 50000 (5 digits), any entry of up to 5 characters passes. Text with a space is
    // rejected, which keeps suffix-like text out of the value. A rejected edit calls neither
    // callback, so the field keeps its previous text.
    if (!t.text.contains(" ") && t.text.length <= cents.toInt().toString().length) {
        // The field's state is set before the caller hears of the change.
        onValueChanged(t)
        onInputChanged(t)
    }
}
