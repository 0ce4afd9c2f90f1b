/*
 * Fetches the current user's feature flags from the v0/users/me/feature_flags endpoint, running
 * the call through ResponseWrapper.safeApiCall so callers get a Result2 typed over NetworkError
 * and UserNeoFeatures.
 */
package app.api.features

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import retrofit2.http.GET

class UserNeoFeaturesRepository(
        private val api: FeaturesApi,
        private val responseWrapper: ResponseWrapper,
) {

    interface FeaturesApi {
        @GET("v0/users/me/feature_flags")
        suspend fun getFeatureFlags(): UserNeoFeatures
    }

    suspend fun fetchUserNeoFeatures(): Result2<NetworkError, UserNeoFeatures> {
        return responseWrapper.safeApiCall { api.getFeatureFlags() }
    }
}
