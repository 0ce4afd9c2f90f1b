/*
 * Shows wallet actions as an action menu, turning each WalletActionItem into an ActionItem with
 * resolved strings and passing taps back with the original item.
 */
package app.wallet.ui2

import actionsmenu.ActionItem
import actionsmenu.ActionsMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.wallet.ui.WalletActionItem

@Composable
fun WalletActionsModal(
    actions: List<WalletActionItem>,
    onActionClicked: (WalletActionItem) -> Unit,
    modifier: Modifier = Modifier
) {

    ActionsMenu(
        actions = actions.map {
            ActionItem(
                title = stringResource(it.titleRes),
                subtitle = it.subtitleRes?.let { stringResource(it) },
                icon = it.icon,
                onClick = { onActionClicked(it) }
            )
        },
        modifier = modifier
    )
}
