package app.operations

import app.wallet.payment.EmptyTransactionType

/**
 * Item that represents an empty transaction state of the given type.
 */
data class EmptyTransactionItem(
    val type: EmptyTransactionType,
) : FeedItem {
    /**
     * Only items with the same EmptyTransactionType count as the same kind.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is EmptyTransactionItem && type == item.type
    }
}
