/*
 * Immutable value pairing a voucher's id, title and balance with its links and timestamp.
 */
package cylezo

import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.OffsetDateTime

data class GiftVoucher(
    val id: String,
    val title: String,
    val balance: PriceWithCents,
    val bannerUrl: String?,
    val url: String,
    val date: OffsetDateTime,
) {
    companion object
}
