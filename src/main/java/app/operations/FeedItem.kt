package app.operations

/**
 * Base interface that feed items implement.
 */
interface FeedItem {
    /**
     * Used to check if [item] represents the same kind of item.
     */
    fun isSameKind(item: FeedItem): Boolean
}
