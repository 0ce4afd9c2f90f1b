/*
 * Passes the settings-redirection subtitle and button label into PermissionModal, with the shared
 * define-address label and callback on the secondary button; it holds no state and only chooses
 * these strings.
 */
package composable.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds

@Composable
fun SuggestSettingsRedirectionModal(
    onSettingsRedirectionClick: () -> Unit,
    onDefineAddressClick: () -> Unit,
) {
    PermissionModal(
        subtitle = stringResource(ResourceIds.settingsRedirectionSubtitle),
        primaryButton = stringResource(ResourceIds.settingsRedirectionButton),
        secondaryButton = stringResource(ResourceIds.defineAddressButton),
        onPrimaryButtonClick = onSettingsRedirectionClick,
        onSecondaryButtonClick = onDefineAddressClick,
    )
}
