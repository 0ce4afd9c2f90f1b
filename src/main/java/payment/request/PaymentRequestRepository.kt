/*
 * Sends accept and decline answers for a payment request through a Retrofit API, wrapping each
 * call in responseWrapper.safeApiCall so failures arrive as Err values. Successful responses are
 * converted with PaymentRequestMapper into the domain PaymentRequest, while errors pass through
 * unchanged. Only acceptance carries the sealing's OTP headers and uses the v1 endpoint; decline
 * uses v0 with no headers.
 */
package payment.request

import app.remote.ResponseWrapper
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswerResult
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequestResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import payment.mapper.PaymentRequestMapper
import app.wallet3.TransactionSealing
import app.result.Err
import app.result.Ok
import result.Result

class PaymentRequestRepository(
    private val api: PaymentApi,
    private val responseWrapper: ResponseWrapper,
) {

    /**
     * The sealing supplies the OTP and its metadata, both sent as request headers.
     */
    suspend fun acceptRequest(
        answer: PaymentAnswer,
        requestId: String,
        sealing: TransactionSealing
    ): Result<NetworkError, PaymentRequest> {
        return when (val response = responseWrapper.safeApiCall {
            // The named arguments sit in their declared positions, which lets the body and request
            // id follow positionally.
            api.acceptPaymentRequest(
                otp = sealing.otp,
                metadata = sealing.metadata,
                PaymentAnswerResult(answer),
                requestId,
            )
        }) {
            is Err -> response
            is Ok -> Ok(PaymentRequestMapper.toPaymentRequest(response.value.paymentRequest))
        }
    }

    suspend fun declineRequest(
        answer: PaymentAnswer,
        requestId: String,
    ): Result<NetworkError, PaymentRequest> {
        return when (val response = responseWrapper.safeApiCall { api.declinePaymentRequest(
            PaymentAnswerResult(answer),
            requestId,
        ) }) {
            is Err -> response
            is Ok -> Ok(PaymentRequestMapper.toPaymentRequest(response.value.paymentRequest))
        }
    }

    /**
     * Retrofit builds the implementation; request_id in each path is filled from paymentId.
     */
    interface PaymentApi {

        @POST("v0/payment_requests/{request_id}/decline")
        suspend fun declinePaymentRequest(
            @Body answer: PaymentAnswerResult,
            @Path("request_id") paymentId: String,
        ): PaymentRequestResult

        @POST("v1/payment_requests/{request_id}/accept")
        suspend fun acceptPaymentRequest(
            @Header("X-Device-OTP") otp: String,
            @Header("X-Device-OTP-Metadata") metadata: String,
            @Body answer: PaymentAnswerResult,
            @Path("request_id") paymentId: String,
        ): PaymentRequestResult

    }

}
