/*
 * Fills PermissionModal with the fine-location subtitle, the shared location-permission label on
 * the primary button and the define-address label on the secondary one, passing each callback
 * straight through to its matching button.
 */
package composable.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds

@Composable
fun SuggestFineLocationPermissionModal(
    onFineLocationPermissionClick: () -> Unit,
    onDefineAddressClick: () -> Unit,
) {
    PermissionModal(
        subtitle = stringResource(ResourceIds.fineLocationPermissionSubtitle),
        primaryButton = stringResource(ResourceIds.locationPermissionButton),
        secondaryButton = stringResource(ResourceIds.defineAddressButton),
        onPrimaryButtonClick = onFineLocationPermissionClick,
        onSecondaryButtonClick = onDefineAddressClick,
    )
}
