/*
 * Serializable wrapper holding a list of events under the key events.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.Serializable

@Serializable
data class EventsResult(val events: List<Event>)
