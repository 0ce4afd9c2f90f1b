/*
 * Wraps the view model as a card callback that forwards each card to activateVirtualCard.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class ActivateVirtualCardFunction(
    private val receiver: SmartCardsViewModelImpl
) : (LunchrCard) -> Unit {
    override fun invoke(card: LunchrCard) {
        receiver.activateVirtualCard(card)
    }
}
