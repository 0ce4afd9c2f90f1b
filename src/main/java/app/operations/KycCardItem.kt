package app.operations

import hr.vellenex.core.remotemodels.PriceWithCents

/** The card of the pending feed that sums the requests waiting for the user's identity check. */
data class KycCardItem(val amount: PriceWithCents) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is KycCardItem
}
