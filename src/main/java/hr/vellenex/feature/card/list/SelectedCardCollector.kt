package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardCollector<T>(
    private val collector: FlowCollector<CreditCard?>,
    private val card: LunchrCard
) : FlowCollector<T> {
    /**
     * Emits exactly once per upstream list; an empty list or no uuid match emits null rather than
     * skipping.
     */
    override suspend fun emit(value: T) {
        val cards = value as List<CreditCard>
        // The credit card whose uuid matches the one linked to the card, or null
        val selected = cards.firstOrNull { it.uuid == card.creditCardUuid() }
        collector.emit(selected)
    }
}
