/*
 * Shows a gift voucher feed item as a carousel and relays its taps to a GiftVoucherListener. Item
 * taps become onDetailsClicked with the tapped voucher, and "see all" becomes onSeeAllClicked.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.GiftVoucherCarousel
import app.coreui.utils.ComposeViewHolder
import app.operations.GiftVoucherItem as GiftVoucherFeedItem
import cylezo.GiftVoucher

class GiftVoucherViewHolder(
    context: Context,
    private val listener: GiftVoucherListener,
) : ComposeViewHolder<GiftVoucherFeedItem>(context) {
    @Composable
    override fun renderContent(item: GiftVoucherFeedItem) {
        GiftVoucherCarousel(
            items = item.items,
            onItemClicked = { listener.onDetailsClicked(it) },
            onSeeAllClicked = { listener.onSeeAllClicked() },
        )
    }
    /**
     * Implemented by the screen that owns the list; onSeeAllClicked gets no argument because the
     * carousel's see-all action carries none.
     */
    interface GiftVoucherListener {
        fun onDetailsClicked(voucher: GiftVoucher)

        fun onSeeAllClicked()
    }
}
