/*
 * Serializable holder for a single card PIN, stored under the JSON key pin.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.Serializable

@Serializable
class CardPin(
    val pin: String
)
