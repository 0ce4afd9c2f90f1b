/*
 * Whether a card can be ordered, read from the required available boolean.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CanOrderCardResult(
    @SerialName("available")
    val canOrderCard: Boolean
)
