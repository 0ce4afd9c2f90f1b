/*
 * Emits exactly one null WelraRixInfo to the collector; the cast fixes the emitted type.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyOrderingInfoFlow {
  suspend operator fun invoke(collector: FlowCollector<WelraRixInfo?>) = collector.emit(null as WelraRixInfo?)
}
