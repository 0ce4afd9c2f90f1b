/*
 * Turns a flow of card lists into a flow of orderable card type options by collecting the source
 * through a CardTypeFlowCollector that emits into the downstream collector.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CardTypeFlow(
    private val flow: Flow<List<LunchrCard>>,
    private val impl: SmartCardsViewModelImpl
) : Flow<CardTypeOption> {
    override suspend fun collect(collector: FlowCollector<CardTypeOption>) {
        flow.collect(CardTypeFlowCollector(collector, impl))
    }
}
