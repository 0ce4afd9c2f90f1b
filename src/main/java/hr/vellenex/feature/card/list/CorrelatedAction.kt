/*
 * Card list items tagged with a correlation id, either without a payment payload or with an
 * optional one.
 */
package hr.vellenex.feature.card.list

import app.card.list.CardItem
import app.wallet3.PaymentPayload

sealed interface CorrelatedAction : CardItem {

    val correlationUuid: String

    class WithoutPin(override val correlationUuid: String) : CorrelatedAction

    class WithPin(
        val pin: PaymentPayload?,
        override val correlationUuid: String
    ) : CorrelatedAction
}
