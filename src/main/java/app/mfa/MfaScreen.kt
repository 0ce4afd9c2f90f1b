/*
 * Renders the MFA code-entry screen. The typed code lives in local state, flows into CodeField,
 * and reaches onMfaCodeEntered only when the submit button is pressed. Loading, error and resend
 * flags come from the caller, so the input is the only state this composable keeps. The button is
 * styled as enabled only when there are six or more characters and nothing is loading, and
 * submitting clears focus and hides the keyboard first.
 */
package app.mfa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources.ResourceIds
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import login.mfa.composables.CodeField

@Composable
fun MfaScreen(
    isLoading: Boolean,
    error: String?,
    isCodeResentByText: Boolean,
    isCodeResentByEmail: Boolean,
    onBack: () -> Unit,
    onMfaCodeEntered: (String) -> Unit,
    onResendText: () -> Unit,
    onResendEmail: () -> Unit,
    onChangeEmail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Held with remember, so the code survives recomposition but not recreation of the
    // composition, and the caller sees it only through the submit click.
    var inputText by remember { mutableStateOf("") }
    val focusManager: FocusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Recomputed only when inputText changes, so it flips as the length crosses six: "12345" gives
    // false, "123456" gives true, and longer input stays true.
    val isCtaEnabled by remember { derivedStateOf { inputText.length >= 6 } }

    // The inset paddings keep the content clear of the status bar, the navigation bar and the
    // on-screen keyboard.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(AppTheme.colors.background.surface)
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        titleHeader(
            title = stringResource(ResourceIds.mfaTitle),
            backHandler = BackHandler.Classic(onBack),
        )
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) lets the field take the leftover height and pushes the button to the
            // bottom, and the text resend is offered only until one has happened.
            CodeField(
                code = inputText,
                supportingText = error,
                isTextResendEnabled = !isCodeResentByText,
                isEmailCountingDown = isCodeResentByEmail,
                onCodeChanged = { inputText = it },
                onResendByTextClicked = onResendText,
                onResendByEmailClicked = onResendEmail,
                onChangeEmailClicked = onChangeEmail,
                modifier = Modifier.weight(1f),
            )
            // Only the style reflects the gate: six characters with isLoading true still gives
            // Disabled.
            val ctaStyle =
                if (isLoading || !isCtaEnabled) {
                    ButtonStyle.Disabled
                } else {
                    ButtonStyle.Primary
                }
            // The click clears focus and hides the keyboard before passing the current input up,
            // and hiding is skipped when there is no keyboard controller.
            DSButton(
                text = stringResource(ResourceIds.mfaButtonText),
                modifier =
                    Modifier
                        .padding(bottom = 24.dp)
                        .fillMaxWidth(),
                style = ctaStyle,
                size = ButtonSize.Large,
                loading = isLoading,
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    onMfaCodeEntered(inputText)
                },
            )
        }
    }
}
