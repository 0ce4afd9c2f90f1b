/*
 * Emits a CardSelected event for the given card on the view model's events stream.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

class CardConverter13Emitter(private val impl: SmartCardsViewModelImpl, private val card: LunchrCard) {
  suspend fun emit() {
    impl.events.emit(SmartCardsEvent.CardSelected(card))
  }
}
