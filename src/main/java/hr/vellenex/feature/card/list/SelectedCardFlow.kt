/*
 * Turns a flow of credit card lists into a flow of the card linked to the held LunchrCard, or
 * null.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardFlow(
    private val flow: Flow<List<CreditCard>>,
    private val card: LunchrCard
) : Flow<CreditCard?> {
    override suspend fun collect(collector: FlowCollector<CreditCard?>) {
        // Each upstream list yields exactly one value, so an empty or unmatched list emits null.
        flow.collect(SelectedCardCollector(collector, card))
    }
}
