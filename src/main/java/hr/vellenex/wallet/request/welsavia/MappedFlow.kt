package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream result to whether it is eligible; a missing result counts as not eligible.
internal class MappedFlow(
    val flow: Flow<WelsaViaResult?>,
) : Flow<Boolean> {
    /**
     * One Boolean is emitted per upstream value, nulls included; nothing is dropped.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MappedFlowCollector(collector))
    }
}
