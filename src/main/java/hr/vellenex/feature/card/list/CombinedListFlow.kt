/*
 * Combines several ConsolidatedCard flows into one flow of lists, re-emitting the latest value of
 * every flow whenever any of them emits.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

private class CombinedListFlow(private val flows: Array<Flow<ConsolidatedCard?>>) :
    Flow<List<ConsolidatedCard?>> {
    override suspend fun collect(collector: FlowCollector<List<ConsolidatedCard?>>) {
        // No list is emitted until every flow has emitted once, and list positions follow the
        // array order.
        combineTransform<ConsolidatedCard?, List<ConsolidatedCard?>>(*flows) { values ->
            CombineTransform().invoke(this, values)
        }.collect(collector)
    }
}
