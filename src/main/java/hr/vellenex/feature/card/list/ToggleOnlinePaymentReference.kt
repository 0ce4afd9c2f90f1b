/*
 * Exposes SmartCardsViewModelImpl.toggleOnlinePayment as a (LunchrCard) -> Unit function, and
 * invoking it forwards the card to the view model.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class ToggleOnlinePaymentReference
    (
    private val receiver: SmartCardsViewModelImpl
) : (LunchrCard) -> Unit {

    fun toggleOnlinePaymentCard(card: LunchrCard) {
        receiver.toggleOnlinePayment(card)
    }

    override fun invoke(p1: LunchrCard) {
        toggleOnlinePaymentCard(p1)
    }
}
