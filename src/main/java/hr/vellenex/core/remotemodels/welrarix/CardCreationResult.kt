/*
 * Decodes a card creation response, mapping the JSON uuid key to orderUuid; the card may be null.
 */
package hr.vellenex.core.remotemodels.welrarix

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardCreationResult(
	@SerialName("uuid") val orderUuid: String,
	val card: LunchrCard?,
)
