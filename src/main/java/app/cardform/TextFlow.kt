/*
 * Turns a flow of Editable into strings by emitting each value's toString(), so collectors get a
 * copy of the text as it was at emission.
 */
package app.cardform

import android.text.Editable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextFlow(
    private val flow: Flow<Editable>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect {
            collector.emit(it.toString())
        }
    }
}
