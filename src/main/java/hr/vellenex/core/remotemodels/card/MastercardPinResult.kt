/*
 * Response wrapper that reads a CardPin from the "lunchr_card" key.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MastercardPinResult(
    @SerialName("lunchr_card")
    private val pin: CardPin,
)
