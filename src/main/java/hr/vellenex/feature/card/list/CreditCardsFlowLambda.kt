/*
 * A suspend receiver lambda that emits a single null into a CreditCard collector and then returns.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.FlowCollector

private class CreditCardsFlowLambda : suspend FlowCollector<CreditCard?>.() -> Unit {

    override suspend fun invoke(p1: FlowCollector<CreditCard?>) {
        p1.emit(null)
    }

}
