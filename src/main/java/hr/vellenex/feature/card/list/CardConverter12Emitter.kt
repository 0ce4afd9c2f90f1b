/*
 * Reports a deleted card by emitting a CardDeletedEvent on the view model's side-effect stream.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import smartcards.CardDeletedEvent

class CardConverter12Emitter(private val impl: SmartCardsViewModelImpl, private val card: LunchrCard) {
  suspend fun emit() {
    impl.sideEffects.emit(CardDeletedEvent(card))
  }
}
