/*
 * Wraps a Retrofit-declared gifting HTTP API and returns each call's outcome as a Result of
 * NetworkError or data, produced by responseWrapper.safeApiCall. authenticate reads a session
 * cookie from the response headers and pairs it with the decoded access body. The other methods
 * send a caller-supplied cookie string as the Cookie header. The orders and products methods
 * unwrap the response's items list, while suggested collections come back as a list directly.
 */
package gift.platform

import cylezo.CookieAndPlatformAccess
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.velrenex.GiftCollectionInfo
import hr.vellenex.core.remotemodels.velrenex.GiftOrder
import hr.vellenex.core.remotemodels.velrenex.GiftOrdersResponse
import hr.vellenex.core.remotemodels.velrenex.VelreNexAccess
import hr.vellenex.core.remotemodels.velrenex.GiftProduct
import hr.vellenex.core.remotemodels.velrenex.GiftProductsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import kotlinx.serialization.SerializationException
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import result.Result
import retrofit2.Response

class VelreNexRepository(
    private val api: VelreNexApi,
    private val responseWrapper: ResponseWrapper
) {
    /**
     * Retrofit builds each request from these annotations. Only authenticate returns a raw
     * Response so that its headers stay readable, and the others return decoded bodies.
     */
    interface VelreNexApi {
        @POST("v1/authenticate")
        suspend fun authenticate(): Response<VelreNexAccess>

        @GET("v0/orders")
        suspend fun getOrders(
            @Header("Cookie") cookie: String,
            @Query("wallet_id") walletId: String
        ): GiftOrdersResponse

        /**
         * companyIds becomes one repeated companies[] query parameter per entry. take and skip
         * default to 10 and 0, and getProducts never overrides them, so it only ever asks for the
         * first 10 products.
         */
        @GET("v0/search/products")
        suspend fun getProducts(
            @Query("wallet") walletSubtypeId: Int,
            @Query("collection") collectionSlug: String,
            @Query("companies[]") companyIds: List<String>,
            @Header("Cookie") cookie: String,
            @Query("take") count: Int = 10,
            @Query("skip") skip: Int = 0
        ): GiftProductsResponse

        /**
         * The platform query is always "android" unless a caller passes another value.
         */
        @GET("v0/collections/suggestions")
        suspend fun getSuggestedCollections(
            @Header("Cookie") cookie: String,
            @Query("wallet_id") walletId: String,
            @Query("wallet") walletSubtypeId: Int,
            @Query("platform") platform: String = "android",
        ): List<GiftCollectionInfo>
    }


    suspend fun authenticate(): Result<NetworkError, CookieAndPlatformAccess> =
        responseWrapper.safeApiCall {
            val response = api.authenticate()
            // Extract cookie from headers before discarding the response wrapper
            val headerCookie = response.headers()["set-cookie"].orEmpty()
            // Retrofit leaves body() null for non-2xx or empty responses, so those cases throw
            // inside safeApiCall instead of returning a partial result.
            val giftingPlatformAccess = response.body()
                ?: throw SerializationException("Failed to parse VelreNexAccess")
            CookieAndPlatformAccess(headerCookie, giftingPlatformAccess)
        }

    /**
     * The arguments arrive as walletId, cookie but the API method takes them as cookie, walletId.
     */
    suspend fun getOrders(walletId: String, cookie: String): Result<NetworkError, List<GiftOrder>> {
        val result = responseWrapper.safeApiCall {
            api.getOrders(cookie, walletId)
        }
        return when (result) {
            // Extract the items list on success
            is Ok -> Ok(result.value.items)
            // Pass the error through unchanged if the call failed
            is Err -> result
        }
    }

    suspend fun getProducts(
        walletSubtypeId: Int,
        collectionSlug: String,
        companyIds: List<String>,
        cookie: String
    ): Result<NetworkError, List<GiftProduct>> {
        // Named arguments leave take and skip at their defaults.
        val result = responseWrapper.safeApiCall {
            api.getProducts(
                walletSubtypeId = walletSubtypeId,
                collectionSlug = collectionSlug,
                companyIds = companyIds,
                cookie = cookie
            )
        }
        return when (result) {
            is Ok -> Ok(result.value.items)
            is Err -> result
        }
    }

    /**
     * No unwrapping step is needed here because the endpoint's body is already the list.
     */
    suspend fun getSuggestedCollections(
        walletId: String,
        walletSubtypeId: Int,
        cookie: String
    ): Result<NetworkError, List<GiftCollectionInfo>> =
        responseWrapper.safeApiCall {
            api.getSuggestedCollections(
                cookie = cookie,
                walletId = walletId,
                walletSubtypeId = walletSubtypeId,
            )
        }
}
