/*
 * Wraps four Retrofit payment-request endpoints in suspend functions that return Result2 values.
 * Each call runs inside responseWrapper.safeApiCall. On Ok, the backend model is converted to the
 * app's PaymentRequest through PaymentRequestMapper, and an Err is passed on unchanged. Creation
 * maps the app model to the backend form before sending, and notify reports only success or the
 * NetworkError.
 */
package paymentrequests

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import app.remote.ResponseWrapper
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequestResult
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequestsResult
import payment.mapper.PaymentRequestMapper
import retrofit2.Response

class PaymentRequestRepository constructor(
    private val api: PaymentRequestApi,
    private val responseWrapper: ResponseWrapper,
) {
    /**
     * Only the payment request inside the PATCH response is converted. An Err is returned as is
     * because its error type already matches the declared Result2.
     */
    suspend fun cancelPaymentRequest(paymentRequestId: String): Result2<NetworkError, PaymentRequest> {

        return when (val result = responseWrapper.safeApiCall {
            api.cancelPaymentRequest(paymentRequestId = paymentRequestId)
        }) {
            is Ok -> Ok(PaymentRequestMapper.toPaymentRequest(backendPaymentRequest = result.value.paymentRequest))
            is Err -> result
        }
    }

    suspend fun createPaymentRequest(paymentRequest: PaymentRequest): Result2<NetworkError, PaymentRequest> =
        when (val result = responseWrapper
            .safeApiCall {
                // The outgoing request is mapped to backend form and wrapped in a
                // PaymentRequestResult, the same envelope type this endpoint returns.
                api.createPaymentRequest(PaymentRequestResult(paymentRequest = PaymentRequestMapper.toBackendPaymentRequest(paymentRequest = paymentRequest)))
            }) {
            is Ok -> Ok(PaymentRequestMapper.toPaymentRequest(backendPaymentRequest = result.value.paymentRequest))
            is Err -> result
        }

    suspend fun getPaymentRequests(): Result2<NetworkError, List<PaymentRequest>> =
        when (val result = responseWrapper
            .safeApiCall {
                api.getPaymentRequests()
            }) {
            is Ok -> Ok(result.value.paymentRequests.map { paymentRequest -> PaymentRequestMapper.toPaymentRequest(paymentRequest) })
            is Err -> result
        }

    /**
     * discardValue turns the Ok payload into Unit, so callers learn only whether the call
     * succeeded or which NetworkError occurred.
     */
    suspend fun notifyPaymentRequest(paymentRequestId: String): Result2<NetworkError, Unit> =
        responseWrapper.safeApiCall { api.notifyPaymentRequest(paymentRequestId) }.discardValue()

    interface PaymentRequestApi {
        // The "id" given to Path must match the {id} placeholder in the path.
        @PATCH("v0/payment_requests/{id}/cancel")
        suspend fun cancelPaymentRequest(@Path("id") paymentRequestId: String): PaymentRequestResult

        // Declared as Response<Unit>, so no response body is parsed into a model for this call.
        @POST("v0/payment_requests/{id}/notify")
        suspend fun notifyPaymentRequest(@Path("id") paymentRequestId: String): Response<Unit>

        @GET("v0/payment_requests")
        suspend fun getPaymentRequests(): PaymentRequestsResult

        @POST("v0/payment_requests")
        suspend fun createPaymentRequest(@Body paymentRequestResult: PaymentRequestResult): PaymentRequestResult
    }
}
