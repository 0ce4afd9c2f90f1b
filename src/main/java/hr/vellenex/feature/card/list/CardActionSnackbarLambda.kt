/*
 * A suspend block that either emits ListEvent.OrderCard navigation, or pushes a
 * CardDetailScreenState effect and, after ActivationStatus.SUCCESS, a timed success snackbar and
 * then a convertToPhysical call.
 */
package hr.vellenex.feature.card.list

import activation.ui.ActivationStatus
import app.card.list.CardDetailScreenState
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.profile.SnackbarData
import app.resources2.StringResources

internal class CardActionSnackbarLambda(
    private val orderCard: Boolean,
    private val viewModel: CardListViewModel,
    private val card: LunchrCard?,
    private val cgpsUrl: String,
    private val activation: ActivationStatus
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Ordering returns at once: no effect, snackbar or conversion follows.
        if (orderCard) {
            viewModel.getNavigationEvents().emit(ListEvent.OrderCard)
            return
        }

        // Emitted for every activation status, even when card is null.
        viewModel.getEffects().emit(CardDetailScreenState(card, cgpsUrl, activationStatus = activation))
        if (activation != ActivationStatus.SUCCESS) {
            return
        }

        // After a successful activation: show a snackbar, then open the card details.
        delay(800L)
        viewModel.emitSnackbar(SnackbarData(
            viewModel.resources.getString(StringResources.snack_activation_success),
            duration = 2000L
        ))

        // A null card still gets the snackbar but skips conversion.
        if (card == null) {
            return
        }

        // This 2800 ms wait is longer than the snackbar's 2000 ms duration.
        delay(2800L)
        viewModel.convertToPhysical(card)
    }
}
