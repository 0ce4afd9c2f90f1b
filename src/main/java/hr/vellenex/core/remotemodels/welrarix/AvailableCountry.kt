/*
 * One country option: its ISO value and a display text read from the label key.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableCountry(
    val iso: String,
    @SerialName("label")
    val text: String
)
