package app.replay

import java.util.Collections

class NetworkEventsBuffer : EventSource {

    private val networkEvents: MutableList<NetworkSrEvent> =
        Collections.synchronizedList(mutableListOf())

    /**
     * Returns a copy taken before clearing, so the caller keeps events after the buffer empties.
     */
    override fun drainEvents(): List<BaseEvent> {
        val networkEventsList = networkEvents.toList()
        networkEvents.clear()
        return networkEventsList
    }

    override fun clear() {
        networkEvents.clear()
    }

    override fun stop() {
        networkEvents.clear()
    }
}
