package app.operations

import hr.vellenex.core.remotemodels.PriceWithCents

/** The identity-check card of a wallet's feed: the amount that waits for the check. */
data class KycCardItem(
    val price: PriceWithCents,
) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is KycCardItem
}
