/*
 * Shows a large euro amount entry: a focused numeric text field followed by the euro symbol, with
 * an optional detail line and an error line below. AmountContent lays out the column and hands
 * typing to the private AmountInput. AmountInput keeps its own text state, checks each edit
 * against the pattern from decimalPattern, and passes accepted text upward through onValueChange.
 * The field always starts empty, and the caller only receives accepted strings.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.decimalPattern
import app.resources2.StringResources.ResourceIds
import app.text.Text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency

/**
 * The amount's state lives inside AmountInput and starts empty, so callers cannot set or reset the
 * shown value; they only observe accepted text through onValueChange.
 */
@Composable
fun AmountContent(
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    detail: String? = null,
    enabled: Boolean = true,
    error: Boolean = false,
) {
    val appColors = AppTheme.colors

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            AmountInput(
                initialText = "",
                onValueChange = onValueChange,
                enabled = enabled,
            )
            // The symbol is always the euro one and shares the input's 64.sp size, so the digits
            // and symbol line up along the top of the row.
            Text(
                text = Currency.eur.symbol,
                color = appColors.disabled.defaultColor,
                style = AppTheme.typography.body.large.regular.copy(
                    textAlign = TextAlign.Center,
                    fontSize = 64.sp,
                ),
            )
        }
        detail?.let {
            // The detail string fills the tip_default_amount resource argument and turns
            // critical-colored when error is true, matching the invalid-amount line below.
            Text(
                modifier =
                    Modifier.padding(
                        top = 20.dp,
                    ),
                text = stringResource(ResourceIds.tip_default_amount, it),
                color = if (error) appColors.disabled.critical else appColors.disabled.subdued,
                style = AppTheme.typography.body.bold,
            )
        }
        if (error) {
            Text(
                modifier =
                    Modifier.padding(
                        top = 20.dp,
                    ),
                text = stringResource(ResourceIds.invalid_amount),
                color = appColors.disabled.critical,
                style = AppTheme.typography.body.bold,
            )
        }
    }
}

@Composable
private fun AmountInput(
    initialText: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // remember keeps one pattern instance across recompositions instead of rebuilding it on every
    // pass.
    val pattern = remember { decimalPattern(5, 2) }

    // A TextFieldValue keeps cursor and selection along with the text; because it is remembered
    // once, later changes to initialText are ignored.
    var text by remember { mutableStateOf(TextFieldValue(initialText)) }
    val requester = remember { FocusRequester() }
    // Keyed on Unit, this runs once when the field enters composition and asks for focus so typing
    // can start without a tap.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
    val appColors = AppTheme.colors
    BasicTextField(
        value = text,
        onValueChange = {
            // Only accept edits that still match the amount pattern
            if (pattern.matches(it.text)) {
                // Rejected edits never reach this line, so the field keeps its last accepted value
                // and onValueChange is not called for them.
                text = it
                onValueChange(text.text)
            }
        },
        enabled = enabled,
        modifier = modifier.width(IntrinsicSize.Min).focusRequester(requester),

        textStyle =
            AppTheme.typography.body.large.regular.copy(
                color = appColors.disabled.defaultColor,
                fontSize = 64.sp,
            ),
        keyboardOptions =
            KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
            ),
        maxLines = 1,
        cursorBrush =
            SolidColor(
                appColors.disabled.primary,
            ),
        decorationBox = { innerTextField ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // While the text is empty, a subdued "0" placeholder is drawn before the inner
                // field, so the caret appears after it; the placeholder goes away once any edit is
                // accepted.
                if (text.text.isEmpty()) {
                    Text(
                        text = "0",
                        color = appColors.disabled.subdued,
                        style =
                            AppTheme.typography.body.large.regular.copy(
                                color = appColors.disabled.subdued,
                                fontSize = 64.sp,
                            ),
                    )
                }
                innerTextField()
            }
        },
    )
}
