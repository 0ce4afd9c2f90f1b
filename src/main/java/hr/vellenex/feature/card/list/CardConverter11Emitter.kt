/*
 * Announces an updated card as a CardUpdatedEvent on the view model's side-effect stream rather
 * than its events stream.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import smartcards.CardUpdatedEvent

class CardConverter11Emitter(private val impl: SmartCardsViewModelImpl, private val updatedCard: LunchrCard) {
  suspend fun emit() {
    impl.sideEffects.emit(CardUpdatedEvent(updatedCard))
  }
}
