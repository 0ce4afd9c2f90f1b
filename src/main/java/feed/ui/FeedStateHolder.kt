/*
 * Bundles the feed's scroll state with the items FeedScreen lays out.
 */
package feed.ui

import androidx.compose.foundation.ScrollState

data class FeedStateHolder(val scrollState: ScrollState, val feedUiItems: List<FeedUiItem>)
