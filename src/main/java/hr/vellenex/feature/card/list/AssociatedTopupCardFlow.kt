/*
 * Maps a flow of credit card lists to the card's top-up credit card by collecting the upstream
 * through AssociatedTopupCardCollector, which emits the uuid match or null.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AssociatedTopupCardFlow internal constructor(
    private val flow: Flow<List<CreditCard>>,
    private val card: LunchrCard,
) : Flow<CreditCard?> {

    override suspend fun collect(collector: FlowCollector<CreditCard?>) {
        // Every upstream list gives exactly one downstream emission, null included.
        flow.collect(
            AssociatedTopupCardCollector(
                collector = collector,
                card = card
            )
        )
    }

}
