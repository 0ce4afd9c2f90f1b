/*
 * Deserializable result pairing a position and distance with places read from the JSON items
 * array.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiAggregatedPlaces(
	val position: ApiPlace.Position,
	val distance: Long,
	@SerialName("items")
	val places: List<ApiPlace>
)
