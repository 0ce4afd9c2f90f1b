/*
 * Wraps gift vouchers as a feed item that matches another only when both hold equal voucher lists.
 */
package app.operations

import cylezo.GiftVoucher

/**
 * Used for displaying gift vouchers.
 */
data class GiftVoucherItem(
    val items: List<GiftVoucher>,
) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean {
        return item is GiftVoucherItem && items == item.items
    }
}
