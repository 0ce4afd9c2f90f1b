package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.places.ApiFilter
import hr.vellenex.core.remotemodels.places.ApiFiltersResult
import hr.vellenex.core.remotemodels.places.ApiPaginatedPlaces
import hr.vellenex.core.remotemodels.places.ApiPlace
import hr.vellenex.core.remotemodels.places.ApiPlaces
import hr.vellenex.core.remotemodels.places.Position
import app.result.Result2

/**
 * Places repository.
 */
interface PlacesRepository {
    /**
     * Fetches a single place by uuid. Origin is the device location, as in the other calls.
     */
    suspend fun getPlace(
        uuid: String,
        origin: Position,
    ): Result2<NetworkError, ApiPlace>

    /**
     * Returns the filters that getPlacesNearby and getPlacesInBounds accept.
     */
    suspend fun getFilters(): Result2<NetworkError, ApiFiltersResult>

    /**
     * returns places nearby.
     * @param position the location from which we should search
     * @param origin the device location
     * @param radius the radius to search within
     * @param filters the currently applied filters
     * @return the places found
     */
    suspend fun getPlacesNearby(
        origin: Position,
        position: Position,
        radius: Long,
        filters: List<ApiFilter>,
    ): Result2<NetworkError, ApiPlaces>

    /**
     * searches places in the supplied bounds.
     * @param northEastLocation the north-east location of the search bounds
     * @param southWestLocation the south-west location of the search bounds
     * @param origin the device location
     * @param filters the currently applied filters
     * @return the places found
     */
    suspend fun getPlacesInBounds(
        origin: Position,
        northEastLocation: Position,
        southWestLocation: Position,
        filters: List<ApiFilter>,
    ): Result2<NetworkError, ApiPlaces>

    /**
     * searches places with the given query.
     * @param query the search query
     * @param origin the device location
     * @return the places found
     */
    suspend fun searchPlacesByQuery(
        query: String,
        origin: Position,
    ): Result2<NetworkError, ApiPlaces>

    /**
     * Paged variant of the query search. Offset sets where the page starts, and programs narrows
     * the results; without a device location the origin is null.
     */
    suspend fun searchPaginatedPlaces(
        query: String,
        offset: Int,
        programs: List<String>,
        origin: Position?,
    ): Result2<NetworkError, ApiPaginatedPlaces>

    /**
     * With the defaults it fetches the first 10 favourites from offset 0, with no origin and
     * showAll off.
     */
    suspend fun getFavoritePlaces(
        maxItems: Int = 10,
        offset: Int = 0,
        origin: Position? = null,
        showAll: Boolean = false
    ): Result2<NetworkError, ApiPaginatedPlaces>

    /**
     * Reports only success or failure, with no value.
     */
    suspend fun deleteFavoritePlace(
        uuid: String
    ) : Result2<NetworkError, Unit>

    /**
     * Reports only success or failure, with no value.
     */
    suspend fun addFavoritePlace(uuid: String) : Result2<NetworkError, Unit>
}
