/*
 * Exposes a Retrofit service for places, favorites, saved user locations, filters and merchant
 * search as suspend methods that return a Result. Each repository method forwards its arguments to
 * the matching PlacesApi method inside responseWrapper.safeApiCall, so every Result holds either a
 * NetworkError or the value that call produced. The repository keeps no state of its own. Some
 * limits are fixed here rather than by callers: 50 for the two map searches and 5 for the two term
 * searches. How Position values appear in query strings depends on Retrofit's string conversion.
 */
package places.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import app.remote.ResponseWrapper

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.places.ApiAddFavoritePlaceRequest
import hr.vellenex.core.remotemodels.places.ApiFiltersRequest
import hr.vellenex.core.remotemodels.places.ApiFiltersResult
import hr.vellenex.core.remotemodels.places.ApiPaginatedPlaces
import hr.vellenex.core.remotemodels.places.ApiPlace
import hr.vellenex.core.remotemodels.places.ApiPlaces
import hr.vellenex.core.remotemodels.places.ApiUserLocation
import hr.vellenex.core.remotemodels.places.ApiUserLocationCreation
import hr.vellenex.core.remotemodels.places.ApiUserLocationUpdate
import hr.vellenex.core.remotemodels.places.ApiUserLocations
import hr.vellenex.core.remotemodels.places.Position

import result.Result

import retrofit2.Response

class PlacesRepository(private val api: PlacesApi, private val responseWrapper: ResponseWrapper) {

	/**
	 * The bare uuid is wrapped as ApiPlace.Uuid inside an ApiAddFavoritePlaceRequest body. The API
	 * method declares no return type, so a success carries only Unit.
	 */
	suspend fun addFavoritePlace(uuid: String): Result<NetworkError, Unit> {
		return responseWrapper.safeApiCall {
			api.addFavoritePlace(ApiAddFavoritePlaceRequest(ApiPlace.Uuid(uuid)))
		}
	}

	suspend fun createUserLocation(userLocation: ApiUserLocationCreation): Result<NetworkError, ApiUserLocation> {
		return responseWrapper.safeApiCall {
			api.createUserLocation(userLocation)
		}
	}

	/**
	 * Returns the whole Retrofit Response rather than a parsed body, so callers can read the
	 * status code of a delete that has no content.
	 */
	suspend fun deleteUserLocation(userLocationId: String): Result<NetworkError, Response<Unit>> {
		return responseWrapper.safeApiCall {
			api.deleteUserLocation(userLocationId)
		}
	}

	suspend fun updateUserLocation(update: ApiUserLocationUpdate): Result<NetworkError, ApiUserLocation> {
		return responseWrapper.safeApiCall {
			// The path id comes from update.uuid, so the update object must carry the id of the
			// location it changes.
			api.updateUserLocation(update.uuid, update)
		}
	}

	suspend fun searchPlacesByRadius(
		userLocation: Position,
		meters: Long,
		filters: ApiFiltersRequest?,
	): Result<NetworkError, ApiPlaces> {
		return responseWrapper.safeApiCall {
			// The result cap is fixed at 50 here. This call hits the same endpoint as
			// searchPlacesInBounds and differs only in its query parameters: a centre point and a
			// radius in meters.
			api.searchPlacesByRadius(userLocation, meters, 50, filters)
		}
	}

	suspend fun searchPlacesInBounds(
		northEastLocation: Position,
		southWestLocation: Position,
		filters: ApiFiltersRequest?,
	): Result<NetworkError, ApiPlaces> {
		return responseWrapper.safeApiCall {
			// Sends the two corners of a box as ne and sw, with the same cap of 50 used for the
			// radius search.
			api.searchPlacesInBounds(northEastLocation, southWestLocation, 50, filters)
		}
	}

	suspend fun getFavoritePlaces(
		count: Int,
		offset: Int,
		origin: Position?,
		showAll: Boolean,
	): Result<NetworkError, ApiPaginatedPlaces> {
		return responseWrapper.safeApiCall {
			// The argument order is count then offset, which is the reverse of getUserLocations.
			api.getFavoritePlaces(count, offset, origin, showAll)
		}
	}

	suspend fun getFilters(): Result<NetworkError, ApiFiltersResult> {
		return responseWrapper.safeApiCall {
			api.getFilters()
		}
	}

	suspend fun getPlace(
		placeUuid: String,
		origin: Position?,
	): Result<NetworkError, ApiPlace> {
		return responseWrapper.safeApiCall {
			api.getPlace(placeUuid, origin)
		}
	}

	suspend fun getUserLocations(
		offset: Int,
		count: Int,
	): Result<NetworkError, ApiUserLocations> {
		return responseWrapper.safeApiCall {
			// Arguments are passed as offset then count, matching the interface's order.
			api.getUserLocations(offset, count)
		}
	}

	suspend fun deleteFavoritePlace(placeUuid: String): Result<NetworkError, Response<Unit>> {
		return responseWrapper.safeApiCall {
			// As with deleteUserLocation, the raw Response is returned so the status is visible to
			// callers.
			api.deleteFavoritePlace(placeUuid)
		}
	}

	suspend fun searchPlaces(
		query: String,
		origin: Position?,
	): Result<NetworkError, ApiPlaces> {
		return responseWrapper.safeApiCall {
			// 5 term search results
			api.searchPlaces(query, origin, 5)
		}
	}

	suspend fun searchMerchants(
		query: String,
		offset: Int,
		loyaltyProgramsUuids: List<String>,
		origin: Position?,
	): Result<NetworkError, ApiPaginatedPlaces> {
		return responseWrapper.safeApiCall {
			// 5 term search results
			api.searchMerchants(query, offset, loyaltyProgramsUuids, 5, origin)
		}
	}

	interface PlacesApi {
		/**
		 * The count argument is sent as max_items.
		 */
		@GET("v0/user/locations")
		suspend fun getUserLocations(
			@Query("offset") offset: Int,
			@Query("max_items") count: Int,
		): ApiUserLocations

		@DELETE("v0/user/locations/{userLocationId}")
		suspend fun deleteUserLocation(
			@Path("userLocationId") userLocationId: String,
		): Response<Unit>

		/**
		 * A null origin is left out of the query by Retrofit, so the server gets no position to
		 * measure from.
		 */
		@GET("v0/user/places/favorites")
		suspend fun getFavoritePlaces(
			@Query("max_items") maxItems: Int,
			@Query("offset") offset: Int,
			@Query("origin") origin: Position?,
			@Query("show_all") showAll: Boolean,
		): ApiPaginatedPlaces

		@GET("v0/user/filters")
		suspend fun getFilters(): ApiFiltersResult

		@GET("v0/user/places/{placeUuid}")
		suspend fun getPlace(
			@Path("placeUuid") uuid: String,
			@Query("origin") origin: Position?,
		): ApiPlace

		@DELETE("v0/user/favorites/{placeUuid}")
		suspend fun deleteFavoritePlace(
			@Path("placeUuid") placeUuid: String,
		): Response<Unit>

		@POST("v0/user/locations")
		suspend fun createUserLocation(
			@Body userLocation: ApiUserLocationCreation,
		): ApiUserLocation

		@PUT("v0/user/locations/{userLocationId}")
		suspend fun updateUserLocation(
			@Path("userLocationId") userLocationId: String,
			@Body apiUserLocationUpdate: ApiUserLocationUpdate,
		): ApiUserLocation

		/**
		 * Shares its path with searchPlacesByRadius. The server tells the two apart only by which
		 * query parameters are present.
		 */
		@POST("v0/user/merchants/filter")
		suspend fun searchPlacesInBounds(
			@Query("ne") northEastLocation: Position,
			@Query("sw") southWestLocation: Position,
			@Query("limit") limit: Int,
			@Body filters: ApiFiltersRequest?,
		): ApiPlaces

		/**
		 * Retrofit repeats the programs parameter once for each list element. An empty list adds
		 * no programs parameter.
		 */
		@POST("v0/user/merchants/check")
		suspend fun searchMerchants(
			@Query("query") query: String,
			@Query("offset") offset: Int,
			@Query("programs") programs: List<String>,
			@Query("max_items") count: Int,
			@Query("origin") origin: Position?,
		): ApiPaginatedPlaces

		@POST("v0/user/merchants/filter")
		suspend fun searchPlacesByRadius(
			@Query("ll") userLocation: Position,
			@Query("radius") radius: Long,
			@Query("limit") limit: Int,
			@Body filters: ApiFiltersRequest?,
		): ApiPlaces

		/**
		 * Declares no return type, so the call yields Unit once the request succeeds.
		 */
		@POST("v0/user/favorites")
		suspend fun addFavoritePlace(
			@Body placeUuid: ApiAddFavoritePlaceRequest,
		)

		@POST("v0/user/places/search")
		suspend fun searchPlaces(
			@Query("query") query: String,
			@Query("origin") origin: Position?,
			@Query("limit") limit: Int,
		): ApiPlaces
	}
}
