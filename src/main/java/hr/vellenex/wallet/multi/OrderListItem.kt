/*
 * Marker feed items for order rows in three states: normal, in error and in progress.
 */
package hr.vellenex.wallet.multi

import app.operations.FeedItem

sealed interface OrderListItem : FeedItem {

    /**
     * Any two order items count as the same kind, whatever their state.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is OrderListItem
    }

    data object Order : OrderListItem {
        override fun toString(): String = "Order"
    }

    data object OrderInError : OrderListItem {
        override fun toString(): String = "OrderInError"
    }

    data object OrderInProgress : OrderListItem {
        override fun toString(): String = "OrderInProgress"
    }
}
