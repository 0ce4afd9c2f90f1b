/*
 * Flips a card between locked and unlocked through the card repository, then reports the outcome:
 * a confirmation message on success, or the view model's error handling on failure.
 */
package hr.vellenex.feature.card.list

import cardstate.CardState
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.CoroutineScope
import message.Message
import result.Failure
import result.Success
import app.resources2.StringResources as StringIds

private class ToggleLockCardCoroutine(
    private val card: LunchrCard,
    private val impl: SmartCardsViewModelImpl
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val locked: Boolean
        // Only ACTIVATED and LOCKED cards can toggle, and any other state returns without a
        // request. ACTIVATED asks to lock, and LOCKED asks to unlock.
        when (card.state) {
            CardState.ACTIVATED -> locked = true
            CardState.LOCKED -> locked = false
            else -> return
        }
        val result = impl.cardRepository.setLocked(card.uuid, locked)
        if (result is Success) {
            // The message follows the state the repository returns rather than the requested one,
            // so any state other than LOCKED reads as unlocked.
            val messageRes = when (result.value.state) {
                CardState.LOCKED -> StringIds.cardLocked
                else -> StringIds.cardUnlocked
            }
            impl.showMessage(
                Message(impl.resources.getString(messageRes))
            )
        }
        if (result is Failure) {
            impl.handleErrorFor(result.value)
        }
    }
}
