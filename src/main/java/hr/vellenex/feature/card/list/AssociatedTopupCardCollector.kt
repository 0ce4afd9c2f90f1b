package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.FlowCollector

class AssociatedTopupCardCollector internal constructor(
    private val collector: FlowCollector<CreditCard?>,
    private val card: LunchrCard
) : FlowCollector<List<CreditCard>> {

    /**
     * The first credit card whose uuid equals the card's topupCreditCardUuid wins. An empty list or no match
     * emits null.
     */
    override suspend fun emit(value: List<CreditCard>) {
        collector.emit(value.firstOrNull { it.uuid == card.topupCreditCardUuid })
    }

}
