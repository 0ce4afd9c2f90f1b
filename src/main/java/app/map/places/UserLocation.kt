/*
 * Models a saved user location, converts the API form into it, and adds list helpers that find the
 * default entry and collect place IDs.
 */
package app.map.places

import hr.vellenex.core.remotemodels.places.ApiUserLocation

data class UserLocation(
    val uuid: String,
    val googlePlaceId: String,
    val name: String,
    val address: String,
    val isDefault: Boolean = false,
    val isLocked: Boolean = false,
) {
    /**
     * A location is selectable only when it is neither default nor locked, so plain entries
     * qualify.
     */
    val isSelectable: Boolean
        get() = !isDefault && !isLocked
}

fun List<UserLocation>.findDefault(): UserLocation? {
    return firstOrNull { it.isDefault }
}

fun List<UserLocation>.toGooglePlaceIds(): List<String> =
    map { it.googlePlaceId }

fun ApiUserLocation.toUserLocation(): UserLocation =
    UserLocation(
        uuid = uuid,
        googlePlaceId = googlePlaceId,
        name = name ?: "",
        address = formattedAddress,
        isDefault = isDefault,
        isLocked = isLocked,
    )
