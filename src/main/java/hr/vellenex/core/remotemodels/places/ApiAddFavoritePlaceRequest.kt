/*
 * Serializable request body carrying one place identifier, written under the JSON key place_uuid.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiAddFavoritePlaceRequest(
	@SerialName("place_uuid")
	private val uuid: ApiPlace.Uuid
)
