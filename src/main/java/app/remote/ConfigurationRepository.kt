/*
 * Fetches the app configuration from the configuration endpoint and returns only its inner
 * configuration object, passing any NetworkError from ResponseWrapper through unchanged.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.ConfigurationResult
import retrofit2.http.GET

class ConfigurationRepository(private val api: ConfigurationApi, private val responseWrapper: ResponseWrapper) {

    /**
     * On success the ConfigurationResult is reduced to its configuration field; an Err is returned
     * as is.
     */
    suspend fun fetchConfiguration(): Result2<NetworkError, Configuration> =
        when (val result = responseWrapper.safeApiCall { api.getConfiguration() }) {
            is Ok -> Ok(result.value.configuration)
            is Err -> result
        }

    interface ConfigurationApi {
        @GET("configuration")
        suspend fun getConfiguration(): ConfigurationResult
    }
}
