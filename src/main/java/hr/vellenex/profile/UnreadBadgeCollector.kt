package hr.vellenex.profile

import kotlinx.coroutines.flow.FlowCollector

internal class UnreadBadgeCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(value > 0)
    }
}
