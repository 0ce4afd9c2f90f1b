/*
 * Builds an all-null array with one slot for each card flow, sized from flows.size.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard
import kotlinx.coroutines.flow.Flow

internal class FlowArrayFactory(private val flows: Array<Flow<ConsolidatedCard>>) {
  operator fun invoke(): Array<ConsolidatedCard?> = arrayOfNulls(flows.size)
}
