/*
 * Turns a flow of WelraRixInfo lists into a flow of the single entry tied to one card by
 * collecting the upstream through an AssociatedOrderCollector.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AssociatedOrderFlow internal constructor(
    private val flow: Flow<List<WelraRixInfo>?>,
    private val card: LunchrCard,
) : Flow<WelraRixInfo?> {

    override suspend fun collect(collector: FlowCollector<WelraRixInfo?>) {
        // Each collect call collects the upstream again with a new collector.
        flow.collect(
            AssociatedOrderCollector(
                collector = collector,
                card = card
            )
        )
    }

}
