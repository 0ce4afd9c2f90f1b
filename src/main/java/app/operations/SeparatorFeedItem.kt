package app.operations

/**
 * Item that is shown to separate sections of the list.
 */
object SeparatorFeedItem : FeedItem {
    /**
     * A singleton object, so any separator matches any other separator.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is SeparatorFeedItem
    }
}
