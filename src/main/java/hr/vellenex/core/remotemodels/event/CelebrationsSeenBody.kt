/*
 * Encodes a list of celebration ids as a JSON object under celebration_ids.
 */
package hr.vellenex.core.remotemodels.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CelebrationsSeenBody(
    @SerialName("celebration_ids")
    val ids: List<String>
)
