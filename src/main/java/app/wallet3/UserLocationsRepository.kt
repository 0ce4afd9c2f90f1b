/*
 * Implements the saved-place calls on top of PlacesRepository and turns flat arguments into the
 * request models it expects. Listing is passed straight through and delete drops its value. Create
 * builds an ApiUserLocationCreation. Setting the default and renaming both go through
 * updateUserLocation with an ApiUserLocationUpdate that carries only the one field being changed.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.places.ApiUserLocation
import hr.vellenex.core.remotemodels.places.ApiUserLocationCreation
import hr.vellenex.core.remotemodels.places.ApiUserLocationUpdate
import hr.vellenex.core.remotemodels.places.ApiUserLocations
import places.data.PlacesRepository
import app.result.Result2
import result.discardValue

class UserLocationsRepository(private val placesService: PlacesRepository) : UserLocationsApi {
    override suspend fun getUserLocations(
        offset: Int,
        count: Int
    ): Result2<out NetworkError, ApiUserLocations> = placesService.getUserLocations(offset, count)

    /**
     * discardValue keeps success or the NetworkError and drops whatever the delete call returned.
     */
    override suspend fun deleteUserLocation(
        userLocationId: String
    ): Result2<out NetworkError, Unit> = placesService.deleteUserLocation(userLocationId).discardValue()

    /**
     * The address is sent as formattedAddress. The coordinates go by position into
     * ApiUserLocation.Position, latitude first, and that position is the fourth constructor
     * argument, passed without a name.
     */
    override suspend fun createUserLocation(
        googlePlaceId: String,
        name: String,
        address: String,
        latitude: Double,
        longitude: Double
    ): Result2<out NetworkError, ApiUserLocation> = placesService.createUserLocation(
        ApiUserLocationCreation(
            googlePlaceId = googlePlaceId,
            name = name,
            formattedAddress = address,
            ApiUserLocation.Position(
                latitude,
                longitude
            )
        )
    )

    /**
     * Only isDefault is given, so every other update field takes the constructor's default.
     */
    override suspend fun setDefaultUserLocation(
        userLocationId: String
    ): Result2<out NetworkError, ApiUserLocation> = placesService.updateUserLocation(ApiUserLocationUpdate(userLocationId, isDefault = true))

    /**
     * Renames the provided place by [userLocationId] with the new label [name].
     */
    override suspend fun renameUserLocation(
        userLocationId: String,
        name: String
    ): Result2<out NetworkError, ApiUserLocation> = placesService.updateUserLocation(ApiUserLocationUpdate(userLocationId, name = name))
}
