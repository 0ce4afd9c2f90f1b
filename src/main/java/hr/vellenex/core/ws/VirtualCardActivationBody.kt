/*
 * Serialized body naming the card type to activate a virtual card.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VirtualCardActivationBody(
    @SerialName("card_type")
    val cardType: String
)
