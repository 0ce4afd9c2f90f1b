package app.operations

/**
 * Item used as a divider in the list.
 */
object DividerFeedItem : FeedItem {
    /**
     * A singleton object, so any divider matches any other divider.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is DividerFeedItem
    }
}
