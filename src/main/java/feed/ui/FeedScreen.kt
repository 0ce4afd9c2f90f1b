/*
 * Renders the feed from a FeedStateHolder's item list: a placeholder view when the list is empty,
 * otherwise a heading above a lazily composed column where each row's composable is chosen by the
 * item's subtype.
 */
package feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.portal.ui2.ArticleItem
import app.portal.ui2.EmptyView
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * with(stateHolder) puts feedUiItems in scope, and the caller's modifier goes to the outermost
 * element of whichever branch runs.
 */
@Composable
fun FeedScreen(stateHolder: FeedStateHolder, modifier: Modifier = Modifier) = with(stateHolder) {
    // With no items, neither the heading nor the list is composed.
    if (feedUiItems.isEmpty()) {
        EmptyView(
            title = stringResource(StringResources.ResourceIds.feed_empty_title),
            description = stringResource(StringResources.ResourceIds.feed_empty_subtitle),
            modifier = modifier,
            icon = Icon2.EyeOpen,
        )
    } else {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.background.primary),
        ) {
            text(
                text = stringResource(StringResources.ResourceIds.feed_title),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.medium,
            )

            // The list's 16dp start inset lines up with the heading's, and 20dp separates it from
            // the heading; rows are 16dp apart.
            LazyColumn(
                modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Only ArticleUiItem has a branch, so an item of any other FeedUiItem subtype
                // draws nothing in its row.
                items(feedUiItems) { item ->
                    when (item) {
                        is ArticleUiItem -> ArticleItem(articleUiItem = item)
                    }
                }
            }
        }
    }
}
