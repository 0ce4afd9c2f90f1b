/*
 * Shows LazyPagingItems in a pull-to-refresh box and picks the list, the empty slot or the error
 * slot from the refresh load state. initialLoadingState turns that state and itemCount into a
 * ListState, and the composable switches on it. One callback drives both the pull gesture and the
 * default retry button.
 */
package app.bankstatement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.resources2.StringResources
import app.ui.common.defaultPlaceholder
import app.ui.error.ErrorEmptyState
import app.ui.error.ErrorEmptyStateCta

@Composable
fun <T : Any> PagingLazyColumn(
    items: LazyPagingItems<T>,
    onSwipeToRefreshOrRetry: () -> Unit,
    itemContent: @Composable LazyListScope.(T?) -> Unit,
    modifier: Modifier = Modifier,
    errorContent: @Composable (BoxScope.() -> Unit) =
        {
            ErrorEmptyState(
                emojiIcon = "\uD83D\uDE48",
                title = stringResource(StringResources.paging_error_message),
                cta =
                ErrorEmptyStateCta(
                    label = stringResource(StringResources.paging_error_retry),
                    onClicked = onSwipeToRefreshOrRetry
                )
            )
        },
    emptyContent: @Composable (BoxScope.() -> Unit) = PagingComposables.emptyBoxContent
) {
    // Only the refresh state counts here, so append loading never shows the refresh indicator.
    val isLoading = items.loadState.refresh is LoadState.Loading
    val pullRefreshState = rememberPullRefreshState(isLoading, onSwipeToRefreshOrRetry)
    Box(
        modifier = modifier.pullRefresh(pullRefreshState),
        contentAlignment = Alignment.Center
    ) {
        val listState = items.initialLoadingState()
        when (listState) {
            ListState.LOADING, ListState.LOADED -> {
                // While LOADING, the column is still drawn, with defaultPlaceholder switched on
                // for the whole list.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().defaultPlaceholder(listState == ListState.LOADING),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // items[index] can be null for placeholders, and itemContent gets that null.
                    // The indexed read also tells Paging which item was reached, which triggers
                    // the next page load.
                    items(items.itemCount) { index ->
                        itemContent(this@LazyColumn, items[index])
                    }
                }
            }
            ListState.NO_ITEMS -> {
                emptyContent()
            }
            ListState.ERROR -> {
                errorContent()
            }
        }
        // The indicator is left out in the error state so the error slot stands alone.
        if (listState != ListState.ERROR) {
            PullRefreshIndicator(
                refreshing = isLoading,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * The checks run in order. An error wins even when items are cached. A loading refresh gives
 * LOADING even with zero items. NotLoading gives NO_ITEMS with 0 items and LOADED with 5.
 */
private fun <T : Any> LazyPagingItems<T>.initialLoadingState(): ListState {
    val refresh = loadState.refresh
    return when {
        refresh is LoadState.Error ->
            ListState.ERROR
        refresh == LoadState.Loading ->
            ListState.LOADING
        itemCount == 0 ->
            ListState.NO_ITEMS
        else ->
            ListState.LOADED
    }
}
