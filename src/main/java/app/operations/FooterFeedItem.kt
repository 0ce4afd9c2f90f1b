package app.operations

/**
 * Item at the end of the list.
 */
object FooterFeedItem : FeedItem {
    /**
     * A singleton object, so the footer always matches the footer.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is FooterFeedItem
    }
}
