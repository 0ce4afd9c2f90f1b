/*
 * Passes on only values that are WelsaVia.EligibilityState, silently dropping every other value,
 * null included.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is WelsaVia.EligibilityState -> collector.emit(value)
        }
    }
}
