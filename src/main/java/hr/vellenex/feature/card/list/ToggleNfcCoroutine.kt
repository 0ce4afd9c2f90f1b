/*
 * Toggles a card's NFC flag. After a short pause it hands cardsById a copy with the flag flipped,
 * together with a request that sends the new value to the repository.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import result.Failure
import result.Result

private class ToggleNfcCoroutine(
    private val card: LunchrCard,
    private val impl: SmartCardsViewModelImpl
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Cards that disallow NFC toggling return before the delay, so nothing changes.
        if (!card.canToggleNfc) return
        delay(500)
        impl.cardsById.invoke(
            card.copy(nfcEnabled = !card.nfcEnabled),
            ToggleNfcRequestCoroutine(impl, card)::invoke
        )
    }
}

private class ToggleNfcRequestCoroutine(
    private val impl: SmartCardsViewModelImpl,
    private val card: LunchrCard
) {
    suspend operator fun invoke(): Result<*, *> {
        // The captured card still holds the old flag, so negating it sends the new value. Failures
        // go to handleErrorFor, and the result is returned either way.
        val result = impl.cardRepository.setNfc(card.uuid, !card.nfcEnabled)
        if (result is Failure) {
            impl.handleErrorFor(result.value)
        }
        return result
    }
}
