/*
 * Immutable bundle of card design, card scheme, shipping delay in days, and recipient name and
 * address for a card order summary.
 */
package cardorder2

import app.payment.card.CardColor
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress

data class OrderCardSummaryData(
    val cardDesign: CardColor,
    val cardScheme: CardScheme,
    val shippingDelayDays: Int,
    val shippingAddressFullName: String,
    val shippingAddress: CardOrderShippingAddress
)
