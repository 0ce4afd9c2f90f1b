/*
 * Fetches an issuer-initiated digitization object from a caller-given URL and returns only its
 * issuerInitiated string. Failures come back as NetworkError through ResponseWrapper.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.treezor.IssuerInitiatedDigitization
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

class DigitizationRepository(
    private val api: DigitizationApi,
    private val responseWrapper: ResponseWrapper,
) {

    interface DigitizationApi {
        @GET
        suspend fun fetchDigitization(
            @Url baseUrl: String,
            @Query("credential") credential: String
        ): IssuerInitiatedDigitization
    }

    suspend fun fetchDigitizationToken(
        baseUrl: String,
        credential: String
    ): Result2<NetworkError, String> {
        return when (val result = responseWrapper.safeApiCall { api.fetchDigitization(baseUrl, credential) }) {
            is Ok -> Ok(result.value.issuerInitiated)
            is Err -> result
        }
    }
}
