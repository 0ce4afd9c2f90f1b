/*
 * Shows a large centered percent-entry field that displays a "%" after the typed digits and passes
 * every edit through onValueInput. The field reports only accepted edits to the caller through
 * onValueChanged. On first composition it requests focus and pushes the initial value through the
 * same filter. Pressing Done has two outcomes. With an error label it bounces the caption and
 * label through the shared scale state. Otherwise, when enabled, it releases focus, hides the
 * keyboard and calls onDone.
 */
package wallet.priteren.input

import app.common.isTrue
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.wallet.priteren.RateLabel
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun BigRateInput(
    initialValue: Int,
    enabled: Boolean,
    label: RateLabel,
    onValueChanged: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
    minimum: Int,
    maximum: Int,
    modifier: Modifier = Modifier,
) {
    // Throws IllegalStateException on any composition where minimum is not strictly below maximum.
    check(minimum < maximum)
    val coroutineScope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    // Puts the cursor after the last character, so initialValue 25 gives text "25" with the
    // selection at offset 2.
    var value by remember { mutableStateOf(TextFieldValue(initialValue.toString(), selection = TextRange(initialValue.toString().length))) }

    // Scale shared by both caption texts. It rests at 1 and is changed only by the bounce
    // animation.
    var scale by remember { mutableFloatStateOf(1f) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so it runs once each time this enters composition. The caller gets the
    // initial value only if it passes the same filter as typed input.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        onValueInput(maximum, value) { newValue ->
            value = newValue
            onValueChanged(value)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Edits rejected by onValueInput are dropped, so the field keeps showing its previous
        // value.
        BasicTextField(
            value = value,
            onValueChange = { newValue ->
                onValueInput(maximum, newValue) {
                    value = it
                    onValueChanged(value)
                }
            },
            modifier = Modifier.focusRequester(focusRequester),
            textStyle = AppTheme.typography.styles.display.medium.copy(
                color = when (label) {
                    is RateLabel.ErrorLabel -> {
                        AppTheme.colors.content.critical
                    }
                    else -> {
                        AppTheme.colors.content.defaultColor
                    }
                },
                fontSize = 64.sp,
                textAlign = TextAlign.Center),
            keyboardOptions =
                KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        if (label is RateLabel.ErrorLabel) {
                            // onDone is not a suspend callback, so the bounce runs on the
                            // remembered scope. Each press starts its own animation writing scale.
                            coroutineScope.launch {
                                ScaleBounceAnimation(onScaleChanged = { scale = it })
                            }
                        } else {
                            if (enabled.isTrue()) {
                                // Focus is released and the keyboard hidden before the caller is
                                // notified.
                                focusRequester.freeFocus()
                                keyboardController?.hide()
                                onDone.invoke()
                            }
                        }
                    }
                ),
            visualTransformation = object: VisualTransformation {
                // Appends "%" after the typed text, so "25" is shown as "25%".
                // ClampedOffsetMapping maps the cursor between the two strings.
                override fun filter(text: AnnotatedString): TransformedText {
                    val percent = text + AnnotatedString("%")
                    return TransformedText(percent, ClampedOffsetMapping(text, percent))
                }
            },
            cursorBrush = SolidColor(AppTheme.colors.content.primary),
        )
        // Uses the same scale as the label below, so both lines bounce together.
        text(
            text = stringResource(ResourceIds.rateInputCaption),
            modifier = Modifier.scale(scale),
            style = AppTheme.typography.styles.label.small,
            color = AppTheme.colors.content.defaultColor,
        )
        text(
            text = label.label,
            modifier = Modifier.scale(scale),
            style = AppTheme.typography.styles.label.small,
            color = when (label) {
                is RateLabel.ErrorLabel -> {
                    AppTheme.colors.content.critical
                }
                else -> {
                    AppTheme.colors.content.defaultColor
                }
            },
        )
    }
}

/**
 * Runs two cycles, each springing from 1 up to 1.2 and back to 1, and suspends until all four
 * animations finish. Every animation frame's value is forwarded to onScaleChanged.
 */
private suspend fun ScaleBounceAnimation(onScaleChanged: (Float) -> Unit) {
    repeat(2) {
        animate(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = spring(stiffness = 10000f)
        ) { value, _ ->
            onScaleChanged(value)
        }
        animate(
            initialValue = 1.2f,
            targetValue = 1f,
            animationSpec = spring(stiffness = 10000f)
        ) { value, _ ->
            onScaleChanged(value)
        }
    }
}

// Accepts only input without spaces that has at most as many characters as the maximum has digits.
private fun onValueInput(
    maximum: Int,
    newValue: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit
) {

    // With maximum 100 the limit is three characters, so "150" passes while "1000" and "1 5" are
    // rejected.
    if (!newValue.text.contains(" ") && newValue.text.length <= maximum.toString().length) {
        onValueChange(newValue)
    }
}
