/*
 * Renders the login form from a LoginScreenState and forwards every user action to callbacks
 * supplied by the caller. The only state it keeps itself is the password-masking flag. LoginScreen
 * passes its arguments straight to ScreenContent, where onRecoverPassword becomes onClick and
 * onLogin becomes onSignInClick. The state sets the field values, the error text for each field,
 * whether the password field is shown, whether input is frozen and whether the button shows as
 * loading. A submit can come from the button or from the keyboard's Done action on either field,
 * and each of these paths ends in onSignInClick.
 */
package hr.vellenex.feature.login.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.ThemeTokens
import app.navigation.back.BackHandler
import app.navigation.back.headerScaffold
import input.controls.InputText
import input.controls.InputTrailing
import app.login.ui.LoginComposables
import app.ui.common.clickableRipple
import app.resources2.StringResources
import app.text.text

/**
 * The login form: [onRecoverPassword] is its forgotten-password link, [onLogin] its submit button.
 */
@Composable
fun LoginScreen(
    state: LoginViewModelBase.LoginScreenState,
    onBackPressed: () -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onRecoverPassword: () -> Unit,
    onLogin: () -> Unit,
) = ScreenContent(state, onBackPressed, onEmailChange, onPasswordChange, onRecoverPassword, onLogin)

@Composable
private fun ScreenContent(
    state: LoginViewModelBase.LoginScreenState,
    onBackPressed: () -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onClick: () -> Unit,
    onSignInClick: () -> Unit
) {
    // This can be null when no software keyboard controller is available, so each hide call below
    // uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        Modifier.safeDrawingPadding().fillMaxSize().background(AppTheme.colors.background.base),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        headerScaffold(navigation = BackHandler.Classic(onBackPressed), actions = LoginComposables.headerRowContent)

        Column(
            Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            text(
                text = stringResource(StringResources.loginDescription),
                modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth(),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body.medium.regular
            )

            // For the email field, find picks the first fieldsErrors entry whose input is EMAIL;
            // when none matches, supportingText is null. While the password field is shown, the
            // IME action is Next, which moves focus by default because only onDone is handled.
            // Otherwise it is Done, which submits at once: a state with passwordVisible false
            // sends Done straight to onSignInClick without hiding the keyboard. The field is
            // disabled while freezeInput is true.
            InputText(
                value = state.email,
                label = stringResource(StringResources.emailLabel),
                onValueChange = onEmailChange,
                placeholder = stringResource(StringResources.emailPlaceholder),
                supportingText = state.fieldsErrors.find {
                    it.input == LoginViewModelBase.LoginScreenState.InputField.EMAIL
                }?.errorMessage,
                enabled = !state.freezeInput,
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = if (state.passwordVisible) ImeAction.Next else ImeAction.Done,
                autoCorrect = false
            ),
                keyboardActions = KeyboardActions(onDone = {
                    onSignInClick()
                })
            )

            // Shows and hides the password field with an animation as state.passwordVisible
            // changes. Inside this block, the name passwordVisible refers to the local flag, not
            // to the state.
            AnimatedVisibility(state.passwordVisible) {
                // Starts true, so the password begins masked. Because it is remembered inside the
                // animated content, it goes back to true whenever the field leaves composition and
                // returns.
                var passwordVisible by remember { mutableStateOf(true) }
                // While the local flag is true, the text is masked with
                // PasswordVisualTransformation and the EyeClose icon is shown. Tapping the icon
                // flips the flag, and with it both the masking and the icon. Done hides the
                // keyboard before submitting, as the button does.
                InputText(
                    value = state.password,
                    label = stringResource(StringResources.passwordLabel),
                    onValueChange = onPasswordChange,
                    placeholder = stringResource(StringResources.passwordPlaceholder),
                    supportingText = state.fieldsErrors.find {
                        it.input == LoginViewModelBase.LoginScreenState.InputField.PASSWORD
                    }?.errorMessage,
                    enabled = !state.freezeInput,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                        autoCorrect = false
                    ),
                    trailing = InputTrailing.IconTrailing(
                        icon = if (passwordVisible) ThemeTokens.EyeClose else ThemeTokens.EyeOpen,
                        onClicked = {
                            passwordVisible = !passwordVisible
                        }
                    ),
                    visualTransformation = if (passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        onSignInClick()
                    })
                )
            }
        }

        // Clip comes before clickableRipple so the ripple stays inside the medium shape. The 8dp
        // padding comes after the click handler, so it sits inside the clickable area and enlarges
        // the touch target around the link text.
        Box(
            modifier = Modifier.padding(top = 16.dp).align(alignment = Alignment.CenterHorizontally)
                .clip(AppTheme.shapes.medium).clickableRipple(onClick = onClick).padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            text(
                stringResource(StringResources.loginLink),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.label.large,
            )
        }

        // weight(1f) makes this box take the remaining height of the outer column, and
        // BottomCenter keeps the button at its bottom edge.
        Box(
            Modifier.weight(1f).padding(24.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Passes state.isLoading as the button's loading flag. A tap hides the keyboard first,
            // then calls onSignInClick.
            DSButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.signInButton),
                loading = state.isLoading,
                style = ButtonStyle.Primary,
                size = ButtonSize2.Large,
                onClick = {
                    keyboardController?.hide()
                    onSignInClick()
                })
        }
    }
}
