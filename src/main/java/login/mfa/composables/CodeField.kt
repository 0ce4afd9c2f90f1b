/*
 * Lays out the code-entry step as one centred column: a title and description, a numeric input,
 * and then three actions to resend by email, resend by text or change the email. It keeps no state
 * of its own. Every value comes from the caller and every action goes back through a callback. The
 * field therefore shows only what the caller passes as code, so the caller must feed each value
 * from onCodeChanged back in for typed digits to appear.
 */
package login.mfa.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import input.controls.InputText

@Composable
internal fun CodeField(
    code: String,
    supportingText: String?,
    isTextResendEnabled: Boolean,
    isEmailCountingDown: Boolean,
    onCodeChanged: (String) -> Unit,
    onResendByTextClicked: () -> Unit,
    onResendByEmailClicked: () -> Unit,
    onChangeEmailClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The centred arrangement places the title block in the middle, and the three actions below
    // override it with align(Alignment.Start).
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        text(
            text = stringResource(StringResources.code_field_title),
            modifier = Modifier.padding(bottom = 10.dp),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.title.large,
        )
        text(
            text = stringResource(StringResources.code_field_description),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.small.regular,
            textAlign = TextAlign.Center,
        )
        // The keyboard is numeric with autocorrect off and a Done action, but nothing here filters
        // input, so whatever text the field emits reaches onCodeChanged unchanged.
        InputText(
            value = code,
            label = stringResource(StringResources.code_field_label),
            onValueChange = onCodeChanged,
            supportingText = supportingText,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
        )

        // Email resend comes first: while isEmailCountingDown is true, the button shows the
        // countdown label and ignores taps.
        ResendCodeButton(
            onClicked = onResendByEmailClicked,
            isCountingDown = isEmailCountingDown,
            modifier = Modifier.align(Alignment.Start),
        )

        // isLoading is the inverse of isTextResendEnabled: false gives isLoading = true and true
        // gives false. The email flag and the text flag are therefore passed in opposite senses.
        SecondaryFactorButton(
            onClicked = onResendByTextClicked,
            isLoading = !isTextResendEnabled,
            modifier = Modifier.align(Alignment.Start),
        )

        ChangeEmailLink(
            onClicked = onChangeEmailClicked,
            modifier = Modifier.align(Alignment.Start),
        )
    }
}
