/*
 * Serializable wrapper holding one nullable event under the key event.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.Serializable

@Serializable
data class EventResult(val event: Event?)
