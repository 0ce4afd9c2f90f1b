/*
 * Lists the kinds of step a card setup flow can show: design choice, PIN setup, creation and
 * activation, a physical order summary and the delivery address. Each step carries only the data
 * its screen needs.
 */
package hr.vellenex.feature.card.add

import app.payment.card.CardColor
import cardorder2.OrderCardSummaryData
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress

sealed interface CardSetupState {
    data class DesignChoices(
        val designs: List<CardColor>,
        val scheme: CardScheme,
        val initialDesign: Int
    ) : CardSetupState

    data object PinSetup : CardSetupState

    data class CreateAndActivate(
        val design: CardColor,
        val scheme: CardScheme,
        val orderInProgress: Boolean
    ) : CardSetupState

    data class PhysicalOrderSummary(val summaryData: OrderCardSummaryData) : CardSetupState

    /**
     * The previous address is nullable, so this step must also work with none.
     */
    data class DeliveringAddress(val previousAddress: CardOrderShippingAddress?) : CardSetupState
}
