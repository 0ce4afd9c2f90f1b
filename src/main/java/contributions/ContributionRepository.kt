/*
 * Wraps a Retrofit contribution API so callers get domain Contribution objects or a NetworkError
 * instead of raw responses. Each method runs its request through the injected ResponseWrapper's
 * safeApiCall. On Ok it maps the backend payload with toContribution, and on Err it returns the
 * error unchanged. Submitting needs the OTP and metadata from a TransactionSealing, which are sent
 * as request headers.
 */
package contributions

import app.contribution.mapping.toBackendContribution
import app.contribution.mapping.toContribution
import app.remote.ResponseWrapper
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.contribution.ContributionResult
import hr.vellenex.core.remotemodels.contribution.ContributionsResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import app.wallet3.TransactionSealing
import app.result.Err
import app.result.Ok
import app.result.Result2

class ContributionRepository(
    private val api: ContributionApi,
    private val responseWrapper: ResponseWrapper
) {
    /**
     * The domain contribution is converted with toBackendContribution and wrapped in a
     * ContributionResult as the request body, and the single contribution in the response is
     * mapped back to the domain type.
     */
    suspend fun submitContribution(
        contribution: Contribution,
        params: TransactionSealing
    ): Result2<NetworkError, Contribution> =
        when (val result = responseWrapper.safeApiCall {
            api.postContribution(
                otp = params.otp,
                metadata = params.metadata,
                contributionResult = ContributionResult(contribution.toBackendContribution())
            )
        }) {
            is Ok -> Ok(result.value.contribution.toContribution())
            is Err -> result
        }

    suspend fun fetchContributionsByPot(potId: String): Result2<NetworkError, List<Contribution>> {
        return when (val result = responseWrapper.safeApiCall {
            // The aggregate query parameter is always sent as the string "1". Every returned entry
            // is mapped, so an empty backend list stays an empty list.
            api.queryContributions(potId, "1")
        }) {
            is Ok -> Ok(result.value.contributions.map { it.toContribution() })
            is Err -> result
        }
    }

    interface ContributionApi {

        @POST("v1/contributions")
        suspend fun postContribution(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body contributionResult: ContributionResult
        ): ContributionResult

        @GET("v0/contributions")
        suspend fun queryContributions(
            @Query("pot_id") potId: String,
            @Query("aggregate") aggregate: String
        ): ContributionsResult
    }
}
