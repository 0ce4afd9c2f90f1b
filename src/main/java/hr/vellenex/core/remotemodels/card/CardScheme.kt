/*
 * Card schemes a card can have, serialized under their constant names.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.Serializable

@Serializable
enum class CardScheme {
    MASTERCARD,
    MASTERCARD_PREMIUM,
    VISA;
}
