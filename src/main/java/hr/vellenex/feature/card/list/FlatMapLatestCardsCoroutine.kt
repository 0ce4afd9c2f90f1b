/*
 * Turns one card list into a flow of per-card values and forwards everything that flow emits to
 * the given collector.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class FlatMapLatestCardsCoroutine(
    private val impl: SmartCardsViewModelImpl
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<Any?>>,
        cards: List<LunchrCard>
    ) {
        // An empty list becomes a single empty emission instead of calling buildCardFlowsFor, so
        // downstream still gets a value.
        val flow = if (cards.isEmpty()) {
            flowOf(emptyList())
        } else {
            impl.buildCardFlowsFor(cards)
        }
        collector.emitAll(flow)
    }
}
