/*
 * Maps each emitted card list to a CardTypeOption that reflects which card kinds the repository
 * says can be ordered.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.feature.card.add.CardType
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.FlowCollector

internal class CardTypeFlowCollector(
    private val collector: FlowCollector<CardTypeOption>,
    private val impl: SmartCardsViewModelImpl
) : FlowCollector<List<LunchrCard>> {
    override suspend fun emit(value: List<LunchrCard>) {
        val repo = impl.welraRixRepository
        val physical = repo.canOrderPhysical()
        val virtual = repo.canOrderVirtual()
        // The option is recomputed from both repository checks on every emission. For example,
        // physical true and virtual false gives Single(Physical), and both false gives None.
        val option = when {
            physical && virtual -> CardTypeOption.Both
            physical -> CardTypeOption.Single(CardType.Physical)
            virtual -> CardTypeOption.Single(CardType.Virtual)
            else -> CardTypeOption.None
        }
        collector.emit(option)
    }
}
