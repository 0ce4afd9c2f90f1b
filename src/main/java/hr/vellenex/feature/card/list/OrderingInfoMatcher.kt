/*
 * For each list of ordering info it receives, picks the first entry whose cardUuid equals this
 * card's uuid and forwards it downstream.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.FlowCollector

internal class OrderingInfoMatcher(
  private val collector: FlowCollector<WelraRixInfo?>,
  private val card: LunchrCard
) : FlowCollector<List<WelraRixInfo>?> {
  override suspend fun emit(value: List<WelraRixInfo>?) {
    // A null list or no match forwards null, so each upstream list still yields one emission.
    val matchedOrder = value?.find { order -> order.cardUuid == card.uuid }
    collector.emit(matchedOrder)
  }
}
