/*
 * Holds the fields of a serializable card payload, each mapped to a snake_case JSON key through
 * SerialName.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only controlValueIsEncrypted has a default, so it becomes false when decoded input omits its
 * key.
 */
@Serializable
class RevealPin(
    @SerialName("demand_id")
    val demandId: String?,
    @SerialName("consumer_id")
    val consumerId: String?,
    @SerialName("control_value")
    val controlValue: String?,
    @SerialName("control_value_is_encrypted")
    val controlValueIsEncrypted: Boolean = false,
    @SerialName("customer_ref")
    val customerRef: String?,
    @SerialName("timestamp")
    val timestamp: Long,
    @SerialName("mac")
    val mac: String?,
)
