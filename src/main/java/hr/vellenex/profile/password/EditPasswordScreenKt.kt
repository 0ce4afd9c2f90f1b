/*
 * Renders the edit-password screen and its success toast with Jetpack Compose. Data flows one way:
 * a ScreenState supplies the e-mail shown in a disabled field and the canSend flag that picks the
 * send button's style, while the submit and back actions go out as callbacks that the caller wires
 * up. The public showScreenContent and showSuccessModal functions are thin wrappers that expose
 * the private composables and hold no state of their own.
 */
package hr.vellenex.profile.password

import actionsmenu.ToastType
import actionsmenu.modalToast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import input.controls.InputText
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

// Entry points for the screen's private composables.
@Composable
fun showScreenContent(
    state: EditPasswordViewModel.ScreenState,
    onSubmit: () -> Unit,
    onBack: () -> Unit
) = ScreenContent(state, onSubmit, onBack)

/**
 * Exposes the private SuccessModal to callers outside this file.
 */
@Composable
fun showSuccessModal() {
    SuccessModal()
}

@Composable
private fun ScreenContent(
    state: EditPasswordViewModel.ScreenState,
    onSubmit: () -> Unit,
    onBack: () -> Unit
) {
    // The outer column fills the screen, paints the theme background and pads for the system bars,
    // so the header is not drawn under them.
    Column(
        modifier = Modifier.fillMaxSize()
            .background(AppTheme.colors.base.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's back control calls onBack through the Classic back handler.
        titleHeader(
            title = stringResource(StringResources.edit_password_title),
            backHandler = BackHandler.Classic(onBack)
        )

        // The body gets 20dp padding, with 16dp between each child, including the spacer and the
        // button.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            text(
                stringResource(StringResources.edit_password_heading),
                color = AppTheme.colors.base.text.primary,
                style = AppTheme.typography.heading.medium
            )
            text(
                stringResource(StringResources.edit_password_description),
                color = AppTheme.colors.base.text.primary,
                style = AppTheme.typography.body.default.medium
            )
            // Read-only display of the account e-mail; edits are ignored.
            InputText(
                value = state.email,
                label = stringResource(StringResources.edit_password_email_label),
                onValueChange = {},
                modifier = Modifier.padding(top = 8.dp),
                enabled = false
            )
            Spacer(Modifier.weight(1f))
            // canSend only chooses between the Primary and Disabled styles; onClick is onSubmit in
            // both cases.
            DSButton(
                text = stringResource(StringResources.edit_password_send_button),
                modifier = Modifier.fillMaxWidth(),
                style = if (state.canSend) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize2.Large,
                onClick = onSubmit
            )
        }
    }
}

/**
 * Shows the success message as a ToastType.Success toast, with the text resolved from string
 * resources at composition.
 */
@Composable
private fun SuccessModal() = modalToast(
    stringResource(StringResources.edit_password_success),
    ToastType.Success
)
