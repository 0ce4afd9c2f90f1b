/*
 * Implements PlacesRepository by forwarding each call to PlacesService and returning its result
 * directly, with two differences. The nearby and bounds searches wrap the device origin and the
 * applied filters into one ApiFiltersRequest, and deleteFavoritePlace does not pass on the
 * service's success value, so callers get Unit.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.places.ApiFilter
import hr.vellenex.core.remotemodels.places.ApiFiltersRequest
import hr.vellenex.core.remotemodels.places.ApiFiltersResult
import hr.vellenex.core.remotemodels.places.ApiPaginatedPlaces
import hr.vellenex.core.remotemodels.places.ApiPlace
import hr.vellenex.core.remotemodels.places.ApiPlaces
import hr.vellenex.core.remotemodels.places.Position
import places.data.PlacesService
import app.result.Result2
import result.discardValue

class PlacesRepositoryImpl(
    private val placesService: PlacesService
) : PlacesRepository {

    override suspend fun addFavoritePlace(uuid: String): Result2<NetworkError, Unit> {
        return placesService.addFavoritePlace(uuid)
    }

    override suspend fun getPlacesNearby(
        origin: Position,
        position: Position,
        radius: Long,
        filters: List<ApiFilter>,
    ): Result2<NetworkError, ApiPlaces> {
        // position, not origin, is the search centre; origin is sent only inside the filter
        // request.
        return placesService.searchPlacesByRadius(position, radius, filters = ApiFiltersRequest(origin, filters))
    }

    override suspend fun getFavoritePlaces(
        maxItems: Int,
        offset: Int,
        origin: Position?,
        showAll: Boolean
    ): Result2<NetworkError, ApiPaginatedPlaces> {
        // The defaults for maxItems, offset, origin and showAll come from the interface, since
        // Kotlin overrides cannot declare their own.
        return placesService.getFavoritePlaces(maxItems, offset, origin, showAll)
    }

    override suspend fun getFilters(): Result2<NetworkError, ApiFiltersResult> {
        return placesService.getFilters()
    }

    override suspend fun getPlace(uuid: String, origin: Position): Result2<NetworkError, ApiPlace> {
        return placesService.getPlace(uuid, origin)
    }

    override suspend fun deleteFavoritePlace(uuid: String): Result2<NetworkError, Unit> {
        return placesService.deleteFavoritePlace(uuid).discardValue()
    }

    override suspend fun searchPaginatedPlaces(query: String, offset: Int, programs: List<String>, origin: Position?): Result2<NetworkError, ApiPaginatedPlaces> {
        // The paged search is served by the service's merchant search, with arguments in the same
        // order.
        return placesService.searchMerchants(query, offset, programs, origin)
    }

    override suspend fun getPlacesInBounds(
        origin: Position,
        northEastLocation: Position,
        southWestLocation: Position,
        filters: List<ApiFilter>,
    ): Result2<NetworkError, ApiPlaces> {
        // The corners go north-east first, then south-west, as in the interface parameters.
        return placesService.searchPlacesInBounds(
            northEastLocation,
            southWestLocation,
            filters = ApiFiltersRequest(origin, filters)
        )
    }

    override suspend fun searchPlacesByQuery(
        query: String,
        origin: Position,
    ): Result2<NetworkError, ApiPlaces> {
        return placesService.searchPlaces(query, origin)
    }
}
