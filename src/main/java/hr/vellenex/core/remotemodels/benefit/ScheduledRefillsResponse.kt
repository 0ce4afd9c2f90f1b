/*
 * Wraps the scheduled_refills JSON array; with no default value, that key must be present when
 * decoding.
 */
package hr.vellenex.core.remotemodels.benefit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduledRefillsResponse(
    @SerialName("scheduled_refills") val scheduledRefills: List<ScheduledRefills>,
)
