/*
 * Flips a card's active state through the repository, then shows a snackbar on Success or passes
 * the error to the view model on Failure.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import outcome.Failure
import outcome.Success
import app.resources2.StringResources as Strings
import snackbar.SnackbarMessage

internal class CardToggleCoroutine(private val card: LunchrCard, private val viewModel: CardListViewModel) {
  suspend fun run() {
    val activeState = !card.isActive
    // Sends the negation of the card's current isActive value.
    val result = viewModel.cardRepository.setCardActive(card.uuid, activeState)
    if (result is Success) {
      // The text follows isActive from the returned card, not the value sent, so a server reply
      // left active still reads as activated.
      val message = when {
        result.value.isActive -> Strings.cardActivated
        else -> Strings.cardDeactivated
      }
      viewModel.emitSnackbar(
        SnackbarMessage(viewModel.resources.getString(message))
      )
    }
    if (result is Failure) {
      viewModel.handleNetworkError(result.error)
    }
  }
}
