/*
 * Gives the state of a card order: ordered, with its card, or not yet placed, now or later, with
 * its settings.
 */
package hr.vellenex.feature.card.add

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import app.wallet3.TransactionSealing

sealed interface OrderStatus {
    data class Ordered(val card: LunchrCard, val transactionSealing: TransactionSealing?) : OrderStatus
    data class AvailableLater(val settings: OrderSettings) : OrderStatus
    data class NotOrderedYet(val settings: OrderSettings) : OrderStatus
}
