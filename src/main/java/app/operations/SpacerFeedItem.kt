package app.operations

/**
 * Item used to give spacing to the UI.
 */
object SpacerFeedItem : FeedItem {
    /**
     * SpacerFeedItem is a singleton, so every spacer matches every other spacer.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is SpacerFeedItem
    }
}
