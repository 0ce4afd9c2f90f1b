/*
 * Serializable request body that pairs a shipping address with an optional PIN code, sent under
 * snake_case keys.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShippingBody(
    @SerialName("shipping_address")
    val address: CardOrderShippingAddress,
    @SerialName("pin_code")
    val pinCode: String?,
)
