/*
 * Forwards each WelsaVia downstream as its isValid flag; a null value becomes false.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMappedCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<WelsaVia?> {
    override suspend fun emit(value: WelsaVia?) = collector.emit(
        value?.isValid ?: false
    )
}
