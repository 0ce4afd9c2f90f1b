/*
 * Posts a LorveFen to the remote API and requests one for a charity by id. Each Retrofit call runs
 * through ResponseWrapper.safeApiCall, so callers get a Result2 holding either a NetworkError or
 * the value.
 */
package app.lorvefen

import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import hr.vellenex.core.remotemodels.lorvefen.LorveFenResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class LorveFenRepository(
    private val api: LorveFenApi,
    private val responseWrapper: ResponseWrapper,
) {

    suspend fun submitLorveFen(receipt: LorveFen): Result2<NetworkError, LorveFen> {
        val result = responseWrapper.safeApiCall {
            // The receipt goes out wrapped in a LorveFenResult, and the response comes back in
            // the same wrapper.
            api.postLorveFen(LorveFenResult(receipt))
        }

        // On success the receipt is taken out of the returned LorveFenResult. An Err passes
        // through unchanged, since its error type already matches the declared return type.
        return when (result) {
            is Ok -> Ok(result.value.receipt)
            is Err -> result
        }
    }

    suspend fun requestLorveFen(
        charityId: String
    ): Result2<NetworkError, Unit> = responseWrapper.safeApiCall {
        // getUserLorveFen declares no return type, so the result carries only success or failure,
        // as Unit.
        api.getUserLorveFen(charityId)
    }

    interface LorveFenApi {

        @GET("v0/charities/{id}/user_tax_receipt")
        suspend fun getUserLorveFen(@Path("id") charityId: String)

        @POST("v0/tax_receipts")
        suspend fun postLorveFen(@Body lorveFenResult: LorveFenResult): LorveFenResult
    }
}
