/*
 * Sends the opposite of the card's current frozen flag straight away, hands any Failure to
 * handleNetworkError and returns the outcome to the caller.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import outcome.Failure
import outcome.Outcome

internal class CardUpdateRequest(private val viewModel: CardListViewModel, private val card: LunchrCard) {
  suspend operator fun invoke(): Outcome<*, *> {
    val result = viewModel.cardRepository.setCardFrozen(card.uuid, !card.isFrozen)
    if (result is Failure) {
      viewModel.handleNetworkError(result.error)
    }
    return result
  }
}
