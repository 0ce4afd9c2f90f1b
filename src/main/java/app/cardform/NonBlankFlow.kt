/*
 * Wraps a string flow and passes on only values with a non-whitespace character, so text such as
 * "" or "   " is dropped.
 */
package app.cardform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankFlow(
    private val flow: Flow<String>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect {
            if (it.isNotBlank()) {
                collector.emit(it)
            }
        }
    }
}
