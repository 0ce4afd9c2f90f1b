/*
 * Renders a small gift collection feed item through the small carousel, with the same wiring as
 * the large variant. Item taps forward their string to onOpenGiftProduct, and "see all" sends this
 * item's collectionUrl to onOpenGiftCollection.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.giftCollectionSmallCarousel
import app.coreui.utils.ComposeViewHolder
import app.operations.GiftSmallCollection as GiftSmallCollectionItem

class GiftSmallCollectionViewHolder(
    context: Context,
    private val onOpenGiftCollection: (String) -> Unit,
    private val onOpenGiftProduct: (String) -> Unit,
) : ComposeViewHolder<GiftSmallCollectionItem>(context) {
    @Composable
    override fun renderContent(item: GiftSmallCollectionItem) {
        giftCollectionSmallCarousel(
            collectionName = item.name,
            items = item.items,
            onItemClicked = onOpenGiftProduct,
            onSeeAllClicked = {
                onOpenGiftCollection(item.collectionUrl)
            },
        )
    }
}
