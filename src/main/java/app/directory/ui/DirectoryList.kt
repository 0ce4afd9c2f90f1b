/*
 * Shows directory entries (letter headers, users and teams) in a lazy scrolling column, taken
 * either from a plain list or from a paging source. Both public composables pad only the bottom by
 * the safe-drawing inset and pass each entry to one private renderer. That renderer picks the row
 * by the entry's subtype and sends clicks back to the caller's callbacks. Rows from the plain list
 * are keyed through getKey so placement can animate, while paged rows are typed by class instead.
 */
package app.directory.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import app.ui.common.clickableRipple
import app.ui.list.UserListItem
import app.ui.placeholder.ImageSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import directory.view.team.DirectoryTeamItem
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import app.engagement.ListItemContent as DirectoryItemContent

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun DirectoryList(
    items: List<DirectoryItemContent>,
    modifier: Modifier = Modifier,
    onUserEngagementClick: ((UserEngagement) -> Unit)? = null,
    onTeamEngagementClick: ((TeamEngagement) -> Unit)? = null
) {
    LazyColumn(
        modifier = modifier,
        // Only the bottom safe-drawing inset is applied as padding
        contentPadding = PaddingValues(
            bottom = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
        )
    ) {
        // Keys come from getKey and must be unique across the list, since LazyColumn rejects
        // duplicate keys; stable keys also let animateItemPlacement follow an entry when its index
        // changes.
        items(
            count = items.size,
            key = { getKey(items[it]) },
            contentType = { null }
        ) {
            val item = items[it]
            DirectoryItem(
                modifier = Modifier.animateItemPlacement(),
                item = item,
                onUserEngagementClick = { onUserEngagementClick?.invoke(it) },
                onTeamEngagementClick = { onTeamEngagementClick?.invoke(it) }
            )
        }
    }
}

@Composable
private fun DirectoryItem(
    item: DirectoryItemContent,
    onUserEngagementClick: (UserEngagement) -> Unit,
    onTeamEngagementClick: (TeamEngagement) -> Unit,
    modifier: Modifier = Modifier
) {
    // Letter headers get the modifier without a click handler, so only user and team rows react to
    // taps; a team with a null name shows an empty title.
    when (item) {
        is DirectoryItemContent.LetterHeaderContent -> LetterHeader(
            letter = item.letter,
            modifier = modifier
        )

        is DirectoryItemContent.UserContent -> UserListItem(
            item.user,
            modifier.clickableRipple { onUserEngagementClick(item.user) }
        )

        is DirectoryItemContent.TeamContent -> DirectoryTeamItem(
            title = item.team.name ?: "",
            imageConfig = ImageSource.Icon2(
                Icon2.Team,
                background = ColorResources.iconBackground,
                iconTint = ColorResources.iconTint,
                radius = 13
            ),
            modifier = modifier.clickableRipple { onTeamEngagementClick(item.team) }
        )
    }
}

@Composable
fun PagedDirectoryList(
    items: LazyPagingItems<DirectoryItemContent>,
    onMateClicked: (UserEngagement) -> Unit,
    onTeamClicked: (TeamEngagement) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier,
        // Only the bottom safe-drawing inset is applied as padding
        contentPadding = PaddingValues(
            bottom = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
        )
    ) {
        // itemCount includes pages not loaded yet; reading items[index] asks for the load and
        // returns null for such a slot, which then draws nothing until the data arrives.
        items(
            count = items.itemCount,
            contentType = items.itemContentType { it::class }
        ) { index ->
            DirectoryItem(
                item = items[index] ?: return@items,
                onUserEngagementClick = onMateClicked,
                onTeamEngagementClick = onTeamClicked
            )
        }
    }
}

/**
 * A header is keyed by its letter, a user by uuid and a team by id, and a null id becomes the
 * empty string.
 */
private fun getKey(item: DirectoryItemContent): String {
    return when (item) {
        is DirectoryItemContent.LetterHeaderContent -> item.letter
        is DirectoryItemContent.UserContent -> item.user.uuid ?: ""
        is DirectoryItemContent.TeamContent -> item.team.id ?: ""
    }
}
