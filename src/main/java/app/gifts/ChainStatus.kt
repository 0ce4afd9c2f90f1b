package app.gifts

import app.charity3.GiftCollectionLargeItemModel
import app.charity3.GiftCollectionSmallItem
import hr.vellenex.core.remotemodels.velrenex.GiftProduct

/**
 * Turns a gift platform product into a carousel item of the wallet's feed. The item's productUrl is the product id:
 * the list's product callback takes a productId and the wallet's gift web view opens it as its path.
 */
class ChainStatus {
    fun toSmallItem(product: GiftProduct) = GiftCollectionSmallItem(
        imageUrl = product.productAsset.preview,
        productUrl = product.productId,
    )

    fun toLargeItem(product: GiftProduct) = GiftCollectionLargeItemModel(
        imageUrl = product.productAsset.preview,
        mainPrice = product.priceWithCents.format(),
        name = product.productName,
        productUrl = product.productId,
    )
}
