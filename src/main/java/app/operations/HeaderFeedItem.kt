package app.operations

/**
 * Item at the top of the list.
 */
object HeaderFeedItem : FeedItem {
    /**
     * A singleton object, so the header always matches the header.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is HeaderFeedItem
    }
}
