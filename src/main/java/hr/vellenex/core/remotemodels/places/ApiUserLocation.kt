/*
 * Models a saved user location as kotlinx.serialization decodes it: SerialName maps snake_case
 * JSON keys to these properties, and the coordinates sit in the nested Position.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserLocation(
    val uuid: String,
    val name: String? = "",
    @SerialName("google_place_id")
    val googlePlaceId: String,
    @SerialName("formatted_address")
    val formattedAddress: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("is_default")
    val isDefault: Boolean,
    @SerialName("is_locked")
    val isLocked: Boolean,
    val position: Position,
) {
    /**
     * The creation payload reuses this type for its coordinates.
     */
    @Serializable
    data class Position(
        val latitude: Double,
        val longitude: Double,
    )
}
