package app.bramedex

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.bramedex.BrameDexResult
import hr.vellenex.core.remotemodels.bramedex.TaxAddressesResult

/**
 * Every call goes through safeApiCall and yields Result2 with NetworkError on the Err side.
 */
class BrameDexRepository(
    private val api: BrameDexApi,
    private val responseWrapper: ResponseWrapper
) {
    interface BrameDexApi {
        @o_2("v0/addresses")
        suspend fun createBrameDex(@a_2 brameDexResult: BrameDexResult): BrameDexResult
        @f_2("v0/addresses")
        suspend fun getTaxAddresses(): TaxAddressesResult
        @p_2("v0/addresses/{id}")
        suspend fun updateBrameDex(
            @a_2 brameDexResult: BrameDexResult,
            @s_2("id") brameDexId: String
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
     * Unlike create and update, the TaxAddressesResult wrapper is returned unchanged.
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
