/*
 * Holds the display strings and URLs for one carousel card.
 */
package app.charity3

data class GiftCollectionLargeItemModel(
    val imageUrl: String,
    val mainPrice: String,
    val name: String,
    val productUrl: String,
)
