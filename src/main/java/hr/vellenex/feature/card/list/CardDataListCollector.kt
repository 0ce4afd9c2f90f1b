/*
 * Emits exactly one false to the given collector and nothing else.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.FlowCollector

class CardDataListCollector() {
  suspend fun collect(collector: FlowCollector<Boolean>) {
    collector.emit(false)
  }
}
