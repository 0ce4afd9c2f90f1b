/*
 * Forwards only EligibleResult values to the wrapped collector, so null and every other
 * WelsaViaResult kind is dropped without any emission.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlowCollector(
    val collector: FlowCollector<WelsaViaResult.EligibleResult>,
) : FlowCollector<WelsaViaResult?> {
    override suspend fun emit(value: WelsaViaResult?) {
        if (value is WelsaViaResult.EligibleResult) collector.emit(value)
    }
}
