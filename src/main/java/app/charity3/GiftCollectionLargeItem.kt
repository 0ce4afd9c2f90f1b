/*
 * Holds one large gift entry's name, image link, product link and price text.
 */
package app.charity3

data class GiftCollectionLargeItem(
    val name: String,
    val imageUrl: String,
    val productUrl: String,
    val mainPrice: String,
)
