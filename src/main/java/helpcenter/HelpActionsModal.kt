/*
 * Maps each help action to a menu item with resolved title and subtitle strings, shows them in an
 * actions menu, and reports the tapped action to the caller.
 */
package helpcenter

import actionsmenu.ActionItem
import actionsmenu.ActionsMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import hr.vellenex.help.HelpViewModel

@Composable
fun HelpActionsModal(
    uiModels: List<HelpViewModel.HelpAction>,
    onActionClicked: (HelpViewModel.HelpAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = uiModels.map {
        ActionItem(
            title = stringResource(id = it.titleRes),
            subtitle = stringResource(id = it.subtitleRes),
            icon = it.icon,
            onClick = { onActionClicked(it) },
        )
    }
    ActionsMenu(
        actions = items,
        modifier = modifier,
    )
}
