/*
 * Fetches charities through a Retrofit API, running each call through the wrapper's safeApiCall so
 * it returns a Result2 holding either a NetworkError or the data.
 */
package app.charity

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.charity.Charity
import retrofit2.http.GET
import retrofit2.http.Path

open class CharityRepository(
    private val api: CharityApi,
    private val responseWrapper: ResponseWrapper,
) {
    /**
     * Keeps only the page's items; an Err is returned as it is.
     */
    suspend fun listCharities(): Result2<NetworkError, List<Charity>> =
        when (val result = responseWrapper.safeApiCall { api.listCharities() }) {
            is Ok -> Ok(result.value.items)
            is Err -> result
        }

    suspend fun getCharity(id: String): Result2<NetworkError, Charity> =
        responseWrapper.safeApiCall { api.getCharity(id) }

    /**
     * Paths are relative to the base URL of the Retrofit instance that creates this interface.
     */
    interface CharityApi {
        @GET("v1/charities")
        suspend fun listCharities(): CursorPage<Charity>

        @GET("v1/charities/{id}")
        suspend fun getCharity(
            @Path("id") id: String,
        ): Charity
    }
}
