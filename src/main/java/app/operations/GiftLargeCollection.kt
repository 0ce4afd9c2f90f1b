package app.operations

import app.charity3.GiftCollectionLargeItemModel as GiftCollectionLargeItem

/**
 * Wrapper for a gift collection displayed in the large layout.
 */
data class GiftLargeCollection(
    val name: String,
    val collectionUrl: String,
    val items: List<GiftCollectionLargeItem>
) : FeedItem {
    /**
     * Kind is judged by items alone; name and collectionUrl are ignored here.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is GiftLargeCollection && items == item.items
    }
}
