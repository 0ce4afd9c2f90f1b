/*
 * Shows a confirmation modal with an archive icon and the wallet's label in its title, asking
 * whether to archive that wallet. Its footer stacks two full-width large buttons 8 dp apart,
 * confirm above cancel, and each forwards straight to the caller's lambda.
 */
package app.charity3

import actionsmenu.DSModalWithIcon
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
import designsystem.theme.Icon2

/**
 * Holds no state of its own and never closes itself, so the caller must hide the modal from either
 * callback.
 */
@Composable
fun ArchiveBottomModal(
    walletLabel: String, onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit, modifier: Modifier = Modifier
) {

    DSModalWithIcon(
        footer = {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {

                DSButton(
                    stringResource(StringResources.archive_modal_confirm), Modifier.fillMaxWidth(),
                    onClick = onPositiveButtonClick, size = ButtonSize2.Large
                )
                // The Text style sets cancel apart as the secondary choice under the confirm
                // button.
                DSButton(
                    stringResource(StringResources.archive_modal_cancel), Modifier.fillMaxWidth(),
                    onClick = onCancelButtonClick, style = ButtonStyle.Text, size = ButtonSize2.Large
                )
            }
        },
        subtitle = stringResource(StringResources.archive_modal_message),
        title = stringResource(StringResources.archive_modal_title, walletLabel),
        icon = Icon2.Archive,
        modifier = modifier
    )
}
