/*
 * Builds a two-button modal on top of DSModalWithIcon. The title and icon are fixed, while the
 * subtitle, both button labels and both click callbacks come from the caller. The footer stacks
 * the primary button above the secondary one, 8dp apart, each filling the width. The caller's
 * modifier is applied to the modal as a whole, not to the footer or the buttons.
 */
package composable.modals

import actionsmenu.DSModalWithIcon
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2

@Composable
fun PermissionModal(
    subtitle: String,
    primaryButton: String,
    secondaryButton: String,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every caller gets the same title resource and icon, so the variants in this package differ
    // only in subtitle, labels and callbacks.
    DSModalWithIcon(
        title = stringResource(ResourceIds.permissionModalTitle),
        icon = Icon2.Incognito.instance,
        subtitle = subtitle,
        footer = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The primary button sets no style, so it takes DSButton's default; only the
                // second button passes ButtonStyle.Secondary.
                DSButton(
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize2.Large,
                    text = primaryButton,
                    onClick = onPrimaryButtonClick,
                )
                DSButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Secondary,
                    size = ButtonSize2.Large,
                    text = secondaryButton,
                    onClick = onSecondaryButtonClick,
                )
            }
        },
        modifier = modifier,
    )
}
