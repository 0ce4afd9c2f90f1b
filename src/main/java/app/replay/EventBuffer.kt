package app.replay

import java.util.Collections

/**
 * Thread-safe event buffer.
 * Events are added by addEvent() and drained by drainEvents().
 */
internal class EventBuffer : EventCollector.EventSource, EventLifecycle {
    private val events = Collections.synchronizedList(mutableListOf<CustomErrorSrEvent>())

    /**
     * Drain all buffered events and clear the buffer.
     */
    override fun drainEvents(): List<ProtoBase> {
        // Return a separate copy so the caller's list is unaffected when the buffer is cleared.
        synchronized(events) {
            val copy = events.toList()
            events.clear()
            return copy
        }
    }

    override fun clearEvents() {
        events.clear()
    }

    /**
     * Stopping discards buffered events instead of returning them.
     */
    override fun stop() {
        events.clear()
    }

    override fun addEvent(newEvent: CustomErrorSrEvent) {
        events.add(newEvent)
    }
}
