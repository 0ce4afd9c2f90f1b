/*
 * Narrows a stream of ordering info lists to this one card's entry: each collection subscribes to
 * the source through an OrderingInfoMatcher, emitting one value per source list.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WelraRixFlow(
  private val source: Flow<List<WelraRixInfo>?>,
  private val card: LunchrCard
) : Flow<WelraRixInfo?> {
  override suspend fun collect(collector: FlowCollector<WelraRixInfo?>) {
    source.collect(OrderingInfoMatcher(collector, card))
  }
}
