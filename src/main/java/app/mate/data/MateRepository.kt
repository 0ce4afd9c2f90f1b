package app.mate.data

import app.remote.ResponseWrapper
import app.result.ApiResult
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.discoveredfeatures.DiscoveredFeatures
import hr.vellenex.core.remotemodels.discoveredfeatures.DiscoveredFeaturesResult
import hr.vellenex.core.remotemodels.mate.MatePrivacyBody
import hr.vellenex.core.remotemodels.mate.MateResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Each public method hands one MateApi call, as a lambda, to responseWrapper.safeApiCall, so
 * callers receive the wrapper's result rather than the raw response model.
 */
class MateRepository(
    private val api: MateApi,
    private val responseWrapper: ResponseWrapper
) {
    /**
     * The mateId fills the "mate_id" path segment, so "abc" requests v0/mates/abc.
     */
    suspend fun getMate(mateId: String) =
        responseWrapper.safeApiCall { api.getMate(mateId) }

    /**
     * Uses the fixed "me" path, so no mate id is passed.
     */
    suspend fun getOwnMate() =
        responseWrapper.safeApiCall { api.getOwnMate() }

    suspend fun updatePrivacy(body: MatePrivacyBody) =
        responseWrapper.safeApiCall { api.updatePrivacy(body) }

    /**
     * The declared type means failures come back as a NetworkError inside ApiResult rather than as
     * a bare DiscoveredFeaturesResult.
     */
    suspend fun getDiscoveredFeatures(): ApiResult<NetworkError, DiscoveredFeaturesResult> =
        responseWrapper.safeApiCall { api.getDiscoveredFeatures() }

    /**
     * Posts to the same path that getDiscoveredFeatures reads from.
     */
    suspend fun submitDiscoveredFeatures(body: DiscoveredFeatures): ApiResult<NetworkError, DiscoveredFeaturesResult> =
        responseWrapper.safeApiCall { api.submitDiscoveredFeatures(body) }

    /**
     * Remote endpoints for mates and their discovered features.
     */
    interface MateApi {
        /**
         * The path carries no mate id; only the body is sent.
         */
        @PUT("v0/mates")
        suspend fun updatePrivacy(@Body body: MatePrivacyBody): MateResult

        @GET("v0/mates/{mate_id}")
        suspend fun getMate(@Path("mate_id") mateId: String): MateResult

        @GET("v0/mates/me/discovered_features")
        suspend fun getDiscoveredFeatures(): DiscoveredFeaturesResult

        @GET("v0/mates/me")
        suspend fun getOwnMate(): MateResult

        @POST("v0/mates/me/discovered_features")
        suspend fun submitDiscoveredFeatures(@Body body: DiscoveredFeatures): DiscoveredFeaturesResult
    }
}
