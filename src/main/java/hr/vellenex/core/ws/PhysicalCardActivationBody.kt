/*
 * Serialized body holding the public token to activate a physical card.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PhysicalCardActivationBody(
    @SerialName("public_token")
    val publicToken: String
)
