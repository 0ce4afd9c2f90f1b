/*
 * Declares operations on saved places: paged listing by offset and count, delete by id, create
 * from googlePlaceId with a name, an address and coordinates, and updates that set the default or
 * rename. Each call returns a result or a NetworkError.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.places.ApiUserLocation
import hr.vellenex.core.remotemodels.places.ApiUserLocations
import app.result.Result2

interface UserLocationsApi {
    suspend fun getUserLocations(
        offset: Int,
        count: Int
    ): Result2<out NetworkError, ApiUserLocations>

    /**
     * Reports only success or failure, with no location body.
     */
    suspend fun deleteUserLocation(
        userLocationId: String
    ): Result2<out NetworkError, Unit>

    /**
     * The coordinates are taken as two plain doubles, not as a position object.
     */
    suspend fun createUserLocation(
        googlePlaceId: String,
        name: String,
        address: String,
        latitude: Double,
        longitude: Double
    ): Result2<out NetworkError, ApiUserLocation>

    suspend fun setDefaultUserLocation(
        userLocationId: String
    ): Result2<out NetworkError, ApiUserLocation>

    /**
     * Renames the provided place by [userLocationId] with the new label [name].
     */
    suspend fun renameUserLocation(
        userLocationId: String,
        name: String
    ): Result2<out NetworkError, ApiUserLocation>
}
