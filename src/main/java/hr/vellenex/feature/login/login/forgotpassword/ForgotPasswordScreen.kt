/*
 * Renders the forgot-password form from a ForgotPasswordUiState, plus a separate success toast,
 * and keeps no state of its own. ScreenContent first reduces the state to three flags. Those flags
 * then drive the header, the email input and the reset button. Edits, submit and back leave only
 * through the caller's callbacks and come back as a new state.
 */
package hr.vellenex.feature.login.login.forgotpassword

import actionsmenu.ToastType
import actionsmenu.modalToast
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import androidx.compose.foundation.Image
import app.ui.common.clickableRipple
import designsystem.theme.Icon2
import app.resources2.StringResources
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import input.controls.DSInput
import input.controls.InputKind
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel.ForgotPasswordUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal object ForgotPasswordScreen {

    /**
     * The only entry to the form. Every user action goes back out through onEmailChange, onSubmit
     * or onBack.
     */
    @Composable
    internal fun showScreenContent(
        state: ForgotPasswordUiState,
        onEmailChange: (String) -> Unit,
        onSubmit: () -> Unit,
        onBack: () -> Unit,
    ) = ScreenContent(state, onEmailChange, onSubmit, onBack)

    @Composable
    private fun ScreenContent(
        state: ForgotPasswordUiState,
        onEmailChange: (String) -> Unit,
        onSubmit: () -> Unit,
        onBack: () -> Unit,
    ) {
        val (hasEmail, isLoading, errorLabel) =
            when (state) {
                is ForgotPasswordUiState.Form ->
                    Triple(state.hasEmail, false, null)

                is ForgotPasswordUiState.Loading ->
                    Triple(false, true, null)

                is ForgotPasswordUiState.InputError ->
                    Triple(false, false, state.errorLabel)
            }

        // safeDrawingPadding keeps the content clear of system bars and the keyboard, and children
        // sit 8dp apart.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background.base)
                    .safeDrawingPadding(),
            verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // BackHandler.Classic wraps onBack, and the empty trailing lambda adds no header
            // content.
            titleHeader(
                title = stringResource(StringResources.forgot_password_title),
                backHandler = BackHandler.Classic(onBack),
            ) {}
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The field shows state.email, so typed text appears only after the state comes
                // back. It is disabled while loading and shows any error label as supporting text.
                DSInput(
                    value = state.email,
                    label = stringResource(StringResources.email_label),
                    placeholder = stringResource(StringResources.email_placeholder),
                    onValueChange = onEmailChange,
                    modifier = Modifier.background(AppTheme.colors.background.base),
                    supportingText = errorLabel,
                    enabled = !isLoading,
                    kind = InputKind.SingleLine,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = if (hasEmail) ImeAction.Done else ImeAction.None,
                        ),
                    keyboardActions = KeyboardActions(onDone = { onSubmit() }),
                    // Clearable: a close icon empties the field.
                    decorationBox = {
                        if (state.email.isNotEmpty()) {
                            // Clearing calls onEmailChange("") instead of editing locally, so the
                            // resulting empty Form also disables the button.
                            Image(Icon2.Close.painter(), null, Modifier.clickableRipple { onEmailChange("") })
                        }
                    },
                )
                // Weight 1 takes the leftover height of the inner column and pushes the button to
                // its bottom.
                Spacer(Modifier.fillMaxWidth().weight(1f))
                // The button is Primary only for a Form with non-blank email, so Loading and
                // InputError both show it Disabled. onClick is passed as onSubmit whatever the
                // style.
                DSButton(
                    text = stringResource(StringResources.reset_password_button),
                    modifier = Modifier.fillMaxWidth(),
                    style = if (hasEmail) ButtonStyle.Primary else ButtonStyle.Disabled,
                    size = ButtonSize.Large,
                    loading = isLoading,
                    onClick = onSubmit,
                )
            }
        }
    }

    @Composable
    internal fun showSuccessModal() = SuccessModal()

    @Composable
    private fun SuccessModal() {
        // Takes no state, so the caller alone decides when the toast appears.
        modalToast(
            message = stringResource(StringResources.reset_password_success),
            type = ToastType.Success,
        )
    }
}
