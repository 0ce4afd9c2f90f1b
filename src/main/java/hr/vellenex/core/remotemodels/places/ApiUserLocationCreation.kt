/*
 * Request body for creating a user location, reusing ApiUserLocation.Position for its coordinates.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isDefault defaults to false, and kotlinx leaves a default value out of the JSON unless
 * encodeDefaults is enabled.
 */
@Serializable
data class ApiUserLocationCreation(
    @SerialName("google_place_id")
    val googlePlaceId: String,
    val name: String,
    @SerialName("formatted_address")
    val formattedAddress: String,
    val position: ApiUserLocation.Position,
    @SerialName("is_default")
    val isDefault: Boolean = false
)
