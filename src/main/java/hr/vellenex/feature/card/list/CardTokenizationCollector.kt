/*
 * Emits exactly one null to the collector, so no tokenization value is ever produced.
 */
package hr.vellenex.feature.card.list

import cardtokenization.CardTokenization
import kotlinx.coroutines.flow.FlowCollector

class CardTokenizationCollector() {
  suspend fun collect(collector: FlowCollector<CardTokenization?>) {
    collector.emit(null)
  }
}
