/*
 * Renders a large gift collection feed item by passing its name and items to the large carousel. A
 * tapped item's string goes straight to onOpenGiftProduct, and "see all" passes the item's
 * collectionUrl to onOpenGiftCollection.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.GiftCollectionLargeCarousel
import app.coreui.utils.ComposeViewHolder
import app.operations.GiftLargeCollection as GiftLargeCollectionItem

class GiftLargeCollectionViewHolder(
    context: Context,
    private val onOpenGiftCollection: (String) -> Unit,
    private val onOpenGiftProduct: (String) -> Unit,
) : ComposeViewHolder<GiftLargeCollectionItem>(context) {
    @Composable
    override fun renderContent(item: GiftLargeCollectionItem) {
        GiftCollectionLargeCarousel(
            collectionName = item.name,
            items = item.items,
            onItemClicked = onOpenGiftProduct,
            onSeeAllClicked = {
                onOpenGiftCollection(item.collectionUrl)
            },
        )
    }
}
