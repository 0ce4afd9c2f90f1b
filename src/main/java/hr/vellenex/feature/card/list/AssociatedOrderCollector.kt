/*
 * Picks, from each emitted WelraRixInfo list, the entry whose cardUuid matches the card's uuid and
 * forwards it downstream.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import kotlinx.coroutines.flow.FlowCollector

class AssociatedOrderCollector internal constructor(
    private val collector: FlowCollector<WelraRixInfo?>,
    private val card: LunchrCard
) : FlowCollector<List<WelraRixInfo>?> {

    override suspend fun emit(value: List<WelraRixInfo>?) {
        // The first match wins; a null list, an empty list or no match emits null.
        collector.emit(value?.firstOrNull { it.cardUuid == card.uuid })
    }

}
