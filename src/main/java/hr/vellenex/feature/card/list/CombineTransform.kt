/*
 * Emits each combined array of ConsolidatedCard values to the receiver collector as a list in
 * array order.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.FlowCollector

internal class CombineTransform :
    suspend FlowCollector<List<ConsolidatedCard?>>.(Array<ConsolidatedCard?>) -> Unit {

    override suspend fun invoke(p1: FlowCollector<List<ConsolidatedCard?>>, values: Array<ConsolidatedCard?>) {
        p1.emit(values.asList())
    }
}
