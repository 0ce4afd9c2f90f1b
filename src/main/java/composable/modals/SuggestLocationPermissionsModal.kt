/*
 * Supplies PermissionModal with the location-permissions subtitle and the same two button labels
 * as the fine-location variant, so the two modals differ only in their subtitle text; it adds no
 * layout or logic.
 */
package composable.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds

@Composable
fun SuggestLocationPermissionsModal(
    onLocationPermissionClick: () -> Unit,
    onDefineAddressClick: () -> Unit,
) {
    PermissionModal(
        subtitle = stringResource(ResourceIds.locationPermissionsSubtitle),
        primaryButton = stringResource(ResourceIds.locationPermissionButton),
        secondaryButton = stringResource(ResourceIds.defineAddressButton),
        onPrimaryButtonClick = onLocationPermissionClick,
        onSecondaryButtonClick = onDefineAddressClick,
    )
}
