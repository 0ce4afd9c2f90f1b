/*
 * Composables for the rows of a selection list: a plain section label, a select-all row, a team
 * row and a user row. Each clickable row passes its own SelectableItem back through onItemClicked,
 * so the caller decides what a click changes. The rows keep no state; the team and user rows read
 * isSelected to choose how they look.
 */
package app.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.engagement.selection.SelectableItem
import app.resources2.StringResources
import app.text.text
import app.ui.list.UserListItem
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape2 as DefaultShape
import designsystem.theme.Icon2

@Composable
fun SectionItem(title: String, modifier: Modifier = Modifier) {
    // The 20 dp horizontal padding is chained after the caller's modifier, so it adds to any
    // padding the caller already set.
    text(
        title,
        modifier = modifier.padding(horizontal = 20.dp),
        color = AppTheme.colors.content.secondary,
        style = AppTheme.typography.body.small.strong,
    )
}

@Composable
fun SelectAllItem(
    item: SelectableItem.SelectableSelectAll,
    modifier: Modifier = Modifier,
    onItemClicked: (SelectableItem) -> Unit,
) {
    // The subtitle comes from the user_count string resource formatted with item.userCount, and
    // the trailing slot is filled with an empty lambda.
    DefaultListItem(
        title = AnnotatedString(item.buttonText),
        modifier = modifier.clickable { onItemClicked(item) },
        subtitle = AnnotatedString(stringResource(StringResources.user_count, item.userCount)),
        leading = {
            IconAvatar(
                icon = Icon2.Team,
                size = IconSize.Large,
                backgroundColor = AppTheme.colors.surface.secondary,
                tint = AppTheme.colors.content.secondary,
            )
        },
        trailing = {},
    )
}

@Composable
fun TeamItem(
    item: SelectableItem.SelectableTeam,
    modifier: Modifier = Modifier,
    onItemClicked: (SelectableItem) -> Unit,
) {
    // A null team name becomes an empty title rather than failing.
    DefaultListItem(
        title = AnnotatedString(item.team.name ?: ""),
        modifier = modifier.clickable { onItemClicked(item) },
        selected = item.isSelected,
        leading = {
            val iconShape = if (item.isSelected) DefaultShape else Icon2.Team
            val backgroundColor = if (item.isSelected) AppTheme.colors.content.accent else AppTheme.colors.surface.secondary
            val iconColor = if (item.isSelected) AppTheme.colors.content.inverse.primary else AppTheme.colors.content.secondary
            IconAvatar(
                icon = iconShape,
                size = IconSize.Large,
                backgroundColor = backgroundColor,
                tint = iconColor,
            )
        },
    )
}

@Composable
fun UserItem(
    item: SelectableItem.SelectableUser,
    modifier: Modifier = Modifier,
    onItemClicked: (SelectableItem) -> Unit,
) {
    // Only the user and the selection flag go to UserListItem; the click still reports the whole
    // SelectableUser item, not the user alone.
    UserListItem(
        displayableUser = item.user,
        modifier = modifier.clickable { onItemClicked(item) },
        useIcon = item.isSelected,
    )
}
