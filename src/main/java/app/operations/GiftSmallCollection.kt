package app.operations

import app.charity3.GiftCollectionSmallItem

/**
 * Wrapper for a gift collection displayed in the small layout.
 */
data class GiftSmallCollection(
    val name: String,
    val collectionUrl: String,
    val items: List<GiftCollectionSmallItem>
) : FeedItem {
    /**
     * Kind is judged by items alone; name and collectionUrl are ignored here.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is GiftSmallCollection && items == item.items
    }
}
