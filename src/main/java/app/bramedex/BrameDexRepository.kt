/*
 * Wraps a Retrofit address API in ResponseWrapper.safeApiCall, so each call returns a Result2
 * holding either NetworkError or a value. Create and update send the BrameDex inside a
 * BrameDexResult envelope and, on Ok, unwrap the envelope that comes back. The tax-address listing
 * is returned as it comes.
 */
package app.bramedex

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.bramedex.BrameDexResult
import hr.vellenex.core.remotemodels.bramedex.TaxAddressesResult

class BrameDexRepository(
    private val api: BrameDexApi,
    private val responseWrapper: ResponseWrapper
) {
    /**
     * POST and GET share the v0/addresses collection path. PUT targets one record by its id in the
     * path.
     */
    interface BrameDexApi {
        @POST("v0/addresses")
        suspend fun createBrameDex(@Body brameDexResult: BrameDexResult): BrameDexResult
        @GET("v0/addresses")
        suspend fun getTaxAddresses(): TaxAddressesResult
        /**
         * {id} is filled from brameDexId, so the same id travels in the path and inside the body's
         * BrameDex.
         */
        @PUT("v0/addresses/{id}")
        suspend fun updateBrameDex(
            @Body brameDexResult: BrameDexResult,
            @Path("id") brameDexId: String
        ): BrameDexResult
    }

    suspend fun createBrameDex(brameDex: BrameDex): Result2<NetworkError, BrameDex> =
        when (
            val result = responseWrapper.safeApiCall {
                // The address travels wrapped in BrameDexResult; Ok returns only the inner
                // brameDex, Err passes through unchanged.
                api.createBrameDex(BrameDexResult(brameDex))
            }
        ) {
            is Err -> result
            is Ok -> Ok(result.value.brameDex)
        }

    /**
     * No unwrapping here: Ok carries the whole TaxAddressesResult and Err passes through.
     */
    suspend fun getTaxAddresses(): Result2<NetworkError, TaxAddressesResult> = responseWrapper.safeApiCall {
        api.getTaxAddresses()
    }

    suspend fun updateBrameDex(brameDex: BrameDex): Result2<NetworkError, BrameDex> =
        when (
            val result = responseWrapper.safeApiCall {
                // brameDex.id must be non-null; requireNotNull throws before the update request
                // is sent.
                api.updateBrameDex(
                    brameDexResult = BrameDexResult(brameDex),
                    brameDexId = requireNotNull(brameDex.id)
                )
            }
        ) {
            is Err -> result
            is Ok -> Ok(result.value.brameDex)
        }
}
