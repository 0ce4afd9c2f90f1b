/*
 * Wraps the single card returned under the JSON key "card" when this response is deserialized.
 */
package hr.vellenex.core.remotemodels.welrarix

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShippingResult(
    @SerialName("card")
    val card: LunchrCard,
)
