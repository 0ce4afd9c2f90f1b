/*
 * Emits exactly one null tokenization result to the collector and returns, producing no real
 * result.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.FlowCollector
import tokenizationresult.CardTokenizationResult

class CardTokenizationResultCollector() {
  suspend fun collect(collector: FlowCollector<CardTokenizationResult?>) {
    collector.emit(null)
  }
}
