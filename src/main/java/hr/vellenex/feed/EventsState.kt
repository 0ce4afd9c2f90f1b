/*
 * Holds the state of an event list, either loading or loaded, and shares a single cached instance
 * for an empty loaded list.
 */
package hr.vellenex.feed

import hr.vellenex.core.remotemodels.event.Event

sealed class EventsState {
    object EventsLoading: EventsState()
    data class EventsAvailable(val events: List<Event>): EventsState() { companion object {
        private val EMPTY = EventsAvailable(emptyList())
        val empty:EventsAvailable get() = EMPTY
    } }
}
