/*
 * Serializable payload for creating a card: the design code, a CardColor under another name, is
 * required, while the PIN and shipping address may be null.
 */
package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.SerialName
import app.payment.card.CardColor as CardDesignCode
import kotlinx.serialization.Serializable

@Serializable
data class CardCreationBody (
	@SerialName("design_code") val designCode: CardDesignCode,
	@SerialName("pin_code") val pinCode: String?,
	@SerialName("shipping_address") val shippingAddress: CardOrderShippingAddress?
)
