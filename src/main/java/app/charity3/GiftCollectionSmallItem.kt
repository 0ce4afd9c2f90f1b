/*
 * Pairs a small gift's image link with the product link reported on click.
 */
package app.charity3

data class GiftCollectionSmallItem(
    val imageUrl: String,
    val productUrl: String,
)
