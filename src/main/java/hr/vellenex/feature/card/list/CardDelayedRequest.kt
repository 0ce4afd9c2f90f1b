/*
 * After a 500 ms pause, flips the card's contactless flag through the view model's repository,
 * passes any Failure to handleNetworkError and returns the outcome unchanged.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.delay
import outcome.Failure
import outcome.Outcome

internal class CardDelayedRequest(private val viewModel: CardListViewModel, private val card: LunchrCard) {
  suspend operator fun invoke(): Outcome<*, *> {
    delay(timeMillis = 500L)
    val result = viewModel.cardRepository.setContactless(card.uuid, !card.isContactlessEnabled)
    if (result is Failure) {
      viewModel.handleNetworkError(result.error)
    }
    return result
  }
}
