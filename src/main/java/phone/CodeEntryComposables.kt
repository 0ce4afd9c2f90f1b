package phone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import input.controls.DSInput

/**
 * Draws a code-entry screen whose state lives entirely with the caller: it receives the current
 * code and both flags, and reports edits, resend taps and confirm requests back through the
 * callbacks.
 */
@Composable
fun ScaCodeScreen(
    activationCode: String,
    isCodeComplete: Boolean,
    isConfirmEnabled: Boolean,
    onActivationCodeChanged: (String) -> Unit,
    onResendCodeClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Applying imePadding before the inner padding lifts the whole column above the on-screen
    // keyboard, so the bottom confirm button stays visible while typing; the background comes
    // first so it also fills the inset area.
    Column(
        modifier = modifier
            .background(color = AppTheme.colors.surface.background)
            .imePadding()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Weight 1f gives the content all height left over, pushing the confirm button to the
        // bottom. The wrapped confirm lambda means the keyboard's Done path also needs
        // isConfirmEnabled, on top of the completeness check inside.
        ScaCodeContent(
            code = activationCode,
            isCodeComplete = isCodeComplete,
            onCodeChanged = onActivationCodeChanged,
            onResendClicked = onResendCodeClicked,
            onConfirmClicked = { if (isConfirmEnabled) onConfirmClicked() },
            modifier = Modifier.weight(weight = 1f),
        )
        // With the code incomplete no button is drawn, and the weighted content fills the full
        // column.
        if (isCodeComplete) {
            // Style alone reflects isConfirmEnabled here; onClick receives onConfirmClicked
            // directly, not the wrapped lambda.
            DSButton(
                text = stringResource(StringResources.ResourceIds.confirmText),
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                style = if (isConfirmEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                onClick = onConfirmClicked,
            )
        }
    }
}

@Composable
private fun ScaCodeContent(
    code: String,
    isCodeComplete: Boolean,
    onCodeChanged: (String) -> Unit,
    onResendClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Title, field and resend button sit 16dp apart and centered horizontally, inside the weighted
    // area.
    Column(
        modifier = modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.titleText),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        // A controlled field: it shows only the caller's code, and every keystroke goes to
        // onCodeChanged as typed.
        DSInput(
            value = code,
            label = stringResource(StringResources.ResourceIds.fieldLabel),
            placeholder = "",
            onValueChange = onCodeChanged,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (isCodeComplete) {
                        // Example: with isCodeComplete true but isConfirmEnabled false, Done
                        // reaches this call, but the wrapper from ScaCodeScreen drops it.
                        onConfirmClicked()
                    }
                },
            ),
        )
        // Resend is shown in every state, whether or not the code is complete.
        DSButton(
            text = stringResource(StringResources.ResourceIds.resendText),
            style = ButtonStyle.Secondary,
            onClick = onResendClicked,
        )
    }
}
