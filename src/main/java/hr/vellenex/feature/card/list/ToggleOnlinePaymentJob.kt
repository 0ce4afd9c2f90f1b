/*
 * Flips a card's online payment setting through the view model's card repository after a 500 ms
 * delay, reports failures to the view model and returns the raw result.
 */
package hr.vellenex.feature.card.list

import h10.Failure
import h10.Result
import hr.vellenex.core.remotemodels.card.LunchrCard
import im.Alert
import kotlinx.coroutines.delay

internal class ToggleOnlinePaymentJob(
    private val impl: SmartCardsViewModelImpl,
    private val card: LunchrCard
) {

    suspend operator fun invoke(): Result<*, *> {
        delay(500)

        val cardRepository = impl.cardRepository
        val result =
            cardRepository.setOnlinePaymentEnabled(
                cardId = card.uuid,
                isEnabled = !card.isOnlinePaymentEnabled
            )

        if (result is Failure) {
            // The failure value is passed on as an Alert, and a success is returned without
            // further handling.
            impl.handleErrorFor(result.value as Alert)
        }
        return result
    }

}
