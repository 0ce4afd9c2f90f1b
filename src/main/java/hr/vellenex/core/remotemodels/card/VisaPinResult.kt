/*
 * Wraps a RevealPin that is read from the JSON key lunchr_card.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VisaPinResult(
    @SerialName("lunchr_card")
    val revealPin: RevealPin,
)
