/*
 * Each call emits exactly one false value into the given collector.
 */
package hr.vellenex.feature.card.list

import kotlinx.coroutines.flow.FlowCollector

private class FalseEmitter {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
