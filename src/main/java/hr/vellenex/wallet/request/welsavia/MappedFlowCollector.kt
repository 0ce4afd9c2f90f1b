/*
 * Turns each result into one Boolean emission, which is true only when isEligible() returns true,
 * so null yields false.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlowCollector(
    val collector: FlowCollector<Boolean>,
) : FlowCollector<WelsaViaResult?> {
    override suspend fun emit(value: WelsaViaResult?) {
        collector.emit(value?.isEligible() == true)
    }
}
