/*
 * Wraps a flow of user states so that a collector receives only states whose statuses include
 * Online. Each collect call collects the wrapped flow through a filtering collector.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredFlow(private val flow: Flow<ChatUserState>) : Flow<ChatUserState> {

    override suspend fun collect(collector: FlowCollector<ChatUserState>) {
        flow.collect(FilteringCollector(collector))
    }

    private class FilteringCollector(private val collector: FlowCollector<ChatUserState>) :
        FlowCollector<ChatUserState> {

        override suspend fun emit(value: ChatUserState) {
            // Values without Online are dropped, not emitted, so they never reach the collector.
            if (value.statuses.contains(ChatUserState.Status.Online)) {
                collector.emit(value)
            }
        }
    }
}
