/*
 * Copies an array of consolidated cards into a list, keeping order, and emits it once.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard
import kotlinx.coroutines.flow.FlowCollector

internal class CombinedListEmitter {
  suspend operator fun invoke(collector: FlowCollector<List<ConsolidatedCard>>, values: Array<ConsolidatedCard>) {
    val list = values.toList()
    collector.emit(list)
  }
}
