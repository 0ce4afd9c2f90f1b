/*
 * A cold flow that, on each collection, combines every per-card flow and emits their latest values
 * as one list.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class CombinedCardsFlow(private val flows: Array<Flow<ConsolidatedCard>>) : Flow<List<ConsolidatedCard>> {
  override suspend fun collect(collector: FlowCollector<List<ConsolidatedCard>>) {
    // Nothing is emitted until each flow has produced a value; after that, any single new value
    // re-emits the whole list in array order.
    combine(*flows) { cardsArray -> cardsArray.toList() }.collect(collector)
  }
}
