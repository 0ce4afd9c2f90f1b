/*
 * A suspend receiver lambda that emits a single null into a WelraRixInfo collector and nothing
 * else.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.FlowCollector

private class WelraRixFlowLambda : suspend FlowCollector<WelraRixInfo?>.() -> Unit {
    override suspend fun invoke(p1: FlowCollector<WelraRixInfo?>) {
        p1.emit(null)
    }
}
