/*
 * Wraps a nullable WelsaVia flow as a Flow of Boolean: collecting it collects the source through
 * BooleanMappedCollector, yielding one Boolean per item.
 */
package hr.vellenex.wallet.request.welsavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMappedFlow(
    private val flow: Flow<WelsaVia?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return flow.collect(
            BooleanMappedCollector<Boolean>(collector)
        )
    }
}
