/*
 * Shows a welcome dialog built on DSModal with a localized title and a fixed icon, and adds two
 * full-width large buttons 16 dp apart only when showButtons is true. The caller owns what happens
 * next: both callbacks go straight to the buttons' onClick, and this composable keeps no state of
 * its own.
 */
package app.onboarding4

import actionsmenu.DSModal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton

@Composable
fun WelcomeModal(
    showButtons: Boolean,
    onDiscoverClicked: () -> Unit,
    onLaterClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    DSModal(
        title = stringResource(StringResources.welcome_modal_title),
        icon = WelcomeModalLambdas.welcomeImageLambda,
        modifier = modifier
    ) {
        // When showButtons is false, the modal body stays empty and shows only the title and icon.
        if (showButtons) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                DSButton(
                    text = stringResource(StringResources.welcome_modal_discover),
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize2.Large,
                    onClick = onDiscoverClicked
                )

                // This button has the same size as the first one but uses the secondary style.
                DSButton(
                    text = stringResource(StringResources.welcome_modal_later),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Secondary,
                    size = ButtonSize2.Large,
                    onClick = onLaterClicked
                )
            }
        }
    }
}
