/*
 * Emits one ListEvent.OpenDeeplink carrying the held card on the view model's navigation events.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class CardSelectionEmitter(
    private val viewModel: CardListViewModel,
    private val card: LunchrCard
) {
    suspend operator fun invoke() {
        viewModel.navigationEvents.emit(
            ListEvent.OpenDeeplink(card = card)
        )
    }
}
