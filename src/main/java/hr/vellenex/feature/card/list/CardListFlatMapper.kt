/*
 * Turns one list of cards into a stream of consolidated card lists and forwards everything that
 * stream emits to the given collector.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class CardListFlatMapper(private val viewModel: CardListViewModel) {
  suspend operator fun invoke(
    collector: FlowCollector<List<ConsolidatedCard>>,
    cards: List<LunchrCard>
  ) {
    collector.emitAll(
      when {
        // An empty card list yields exactly one empty list and never reaches buildCardFlows.
        cards.isEmpty() -> flowOf(emptyList())
        else -> viewModel.buildCardFlows(cards)
      }
    )
  }
}
