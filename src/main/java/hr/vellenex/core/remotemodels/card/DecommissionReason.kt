/*
 * Reasons for taking a card out of use; MARK_AS_LOST is sent as "LOST", the others by their own
 * names.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DecommissionReason {
    @SerialName("LOST") MARK_AS_LOST,
    EXPIRED,
    NOT_FOUND_AT_ADDRESS,
    UNKNOWN,
}
