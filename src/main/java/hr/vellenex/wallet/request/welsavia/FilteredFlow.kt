/*
 * Wraps an untyped flow so collectors receive only its WelsaVia.EligibilityState items, filtered
 * by FilteredCollector, in their original order.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return flow.collect(
            FilteredCollector<Any?>(collector)
        )
    }
}
