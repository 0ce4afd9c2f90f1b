/*
 * Submits a cashin to the backend and maps the reply back to the app model. submitCashin converts
 * the Cashin to its backend form and posts it through CashinApi inside
 * responseWrapper.safeApiCall, sending the sealing OTP headers, then unwraps the outcome.
 */
package app.cashin

import app.mapping.toBackendCashin
import app.mapping.toCashin
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.cashin.CashinResult
import app.wallet3.TransactionSealing
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

class CashinRepository(private val api: CashinApi, private val responseWrapper: ResponseWrapper) {

    suspend fun submitCashin(cashin: Cashin, params: TransactionSealing): Result2<NetworkError, Cashin> {
        // safeApiCall yields Ok with the server's CashinResult or Err with a NetworkError, and
        // both cases are handled below.
        val result = responseWrapper.safeApiCall {
            api.postCashin(
                otp = params.otp,
                metadata = params.metadata,
                cashinResult = CashinResult(
                    cashin = cashin.toBackendCashin()
                )
            )
        }

        return when (result) {
            is Ok -> {
                Ok(value = result.value.cashin.toCashin())
            }

            is Err -> result
        }
    }

    interface CashinApi {

        /**
         * Both OTP headers come from the same TransactionSealing, so otp and metadata always
         * travel together on each post.
         */
        @POST("v1/cashins")
        suspend fun postCashin(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body cashinResult: CashinResult,
        ): CashinResult
    }
}
