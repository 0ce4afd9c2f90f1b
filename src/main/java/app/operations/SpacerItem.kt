/*
 * A stateless spacer feed item; isSameKind is true only for SpacerItem itself.
 */
package app.operations

object SpacerItem : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is SpacerItem
}
