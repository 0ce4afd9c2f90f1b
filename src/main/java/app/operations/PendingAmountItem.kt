package app.operations

/**
 * Represents a pending amount.
 *
 * @property amount Formatted amount as a string.
 */
data class PendingAmountItem(
    val amount: String,
) : FeedItem {
    /**
     * Any two pending amount items match, whatever their amounts, so only one such slot is
     * tracked.
     */
    override fun isSameKind(item: FeedItem): Boolean = item is PendingAmountItem
}
