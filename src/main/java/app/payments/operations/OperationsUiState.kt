package app.payments.operations

import app.operations.FeedItem

/** What the operations and multi-wallet screens render: the feed's items, and whether a fetch is running. */
data class OperationsUiState(
    val isFetching: Boolean,
    val items: List<FeedItem>,
)
