/*
 * A stateless feed item; isSameKind matches only this single PlaceholderItem instance.
 */
package app.operations

object PlaceholderItem : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is PlaceholderItem
}
