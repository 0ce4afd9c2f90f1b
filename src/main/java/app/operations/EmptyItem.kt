/*
 * Stateless singleton feed entry; the only EmptyItem, so it is always the same kind as itself.
 */
package app.operations

object EmptyItem : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is EmptyItem
}
