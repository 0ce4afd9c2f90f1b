package app.replay

import java.util.Collections

class NetworkEventsBuffer : EventSource {

    // Filled by CrashReportBridge.addNetworkEvent for each recorded request.
    internal val networkEvents: MutableList<NetworkSrEvent> =
        Collections.synchronizedList(mutableListOf())

    /**
     * Returns a copy taken before clearing, so the caller keeps events after the buffer empties.
     * Both happen under the list's lock, so an event added in between is not cleared unreported.
     */
    override fun drainEvents(): List<BaseEvent> {
        synchronized(networkEvents) {
            val networkEventsList = networkEvents.toList()
            networkEvents.clear()
            return networkEventsList
        }
    }

    override fun clear() {
        networkEvents.clear()
    }

    override fun stop() {
        networkEvents.clear()
    }
}
