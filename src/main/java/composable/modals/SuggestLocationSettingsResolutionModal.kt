/*
 * Feeds PermissionModal the settings-resolution subtitle and button label, keeping the shared
 * define-address label on the secondary button; each callback goes unchanged to its button, and no
 * modifier is passed, so the default applies.
 */
package composable.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds

@Composable
fun SuggestLocationSettingsResolutionModal(
    onLocationSettingsResolutionClick: () -> Unit,
    onDefineAddressClick: () -> Unit,
) {
    PermissionModal(
        subtitle = stringResource(ResourceIds.locationSettingsResolutionSubtitle),
        primaryButton = stringResource(ResourceIds.locationSettingsResolutionButton),
        secondaryButton = stringResource(ResourceIds.defineAddressButton),
        onPrimaryButtonClick = onLocationSettingsResolutionClick,
        onSecondaryButtonClick = onDefineAddressClick,
    )
}
