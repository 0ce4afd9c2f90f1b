/*
 * Wraps SmartCardsViewModelImpl.deleteClicked as a (LunchrCard) -> Unit function, so invoking it
 * passes the card to the view model.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class DeleteClickedReference
(
    private val receiver: SmartCardsViewModelImpl
) : (LunchrCard) -> Unit {

    fun deleteCard(card: LunchrCard) {
        receiver.deleteClicked(card)
    }

    override fun invoke(p1: LunchrCard) {
        deleteCard(p1)
    }
}
