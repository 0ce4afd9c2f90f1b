package hr.vellenex.feature.card.list

import app.card.list.SmartCardScreenData
import kotlinx.coroutines.flow.FlowCollector

// Emits null first so collectors start without any card data.
internal class EmptyListEmitLambda : suspend (FlowCollector<List<SmartCardScreenData>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<SmartCardScreenData>?>) {
        // Null, not an empty list, so collectors can tell it from zero cards.
        collector.emit(null)
    }
}
