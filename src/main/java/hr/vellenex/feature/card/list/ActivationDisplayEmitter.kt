/*
 * Sends one activation signal per emit call to the view model, choosing the stream by whether the
 * card is spliced.
 */
package hr.vellenex.feature.card.list

import activation.ActivationMode
import hr.vellenex.core.remotemodels.card.LunchrCard
import smartcards.CardOrderingActivation

class ActivationDisplayEmitter(
  private val isSplicedCard: Boolean,
  private val impl: SmartCardsViewModelImpl,
  private val card: LunchrCard,
  private val decodedSpliced: String,
  private val mode: ActivationMode
) {
  suspend fun emit() {
    when {
      // Spliced cards only request the display, so the card, decoded value and mode go unused on
      // this path.
      isSplicedCard -> {
        impl.events.emit(SmartCardsEvent.ActivationDisplayRequested)
      }
      else -> {
        // Third and fifth constructor arguments keep their defaults
        impl.uiEffects.emit(
          CardOrderingActivation(card, decodedSpliced, mode = mode)
        )
      }
    }
  }
}
