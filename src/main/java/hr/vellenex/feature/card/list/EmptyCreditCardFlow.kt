/*
 * Emits exactly one null CreditCard to the collector; the cast fixes the emitted type.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyCreditCardFlow {
  suspend operator fun invoke(collector: FlowCollector<CreditCard?>) = collector.emit(null as CreditCard?)
}
