/*
 * Adapts SmartCardsViewModelImpl.toggleNFC into a (LunchrCard) -> Unit function, and invoking it
 * passes the card to the view model.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class ToggleNfcReference(
    private val receiver: SmartCardsViewModelImpl
) : (LunchrCard) -> Unit {

    fun toggleNfcCard(card: LunchrCard) {
        receiver.toggleNFC(card)
    }

    override fun invoke(p1: LunchrCard) {
        toggleNfcCard(p1)
    }
}
