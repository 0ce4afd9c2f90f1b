/*
 * Emits exactly one null where a screen item list would go, then returns.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.FlowCollector
import smartcards.CardScreenItem

class ScreenStateCollector() {
  suspend fun collect(collector: FlowCollector<List<CardScreenItem>?>) {
    collector.emit(null)
  }
}
