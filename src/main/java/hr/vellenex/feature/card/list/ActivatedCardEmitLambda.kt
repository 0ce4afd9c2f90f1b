/*
 * A suspend block, given a CoroutineScope it never uses, that emits ListEvent.AddCard to the view
 * model's navigation events.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.CoroutineScope

internal class ActivatedCardEmitLambda(
    private val card: LunchrCard,
    private val viewModel: CardListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For an inactive card, nothing is emitted.
        if (card.isActivated()) {
            viewModel.getNavigationEvents().emit(ListEvent.AddCard(card))
        }
    }
}
