/*
 * Declares payment request operations. Cancel, notify, create and an existence check each return a
 * Result2 that carries a NetworkError on failure. observePaymentRequest streams updates for one
 * request id.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import kotlinx.coroutines.flow.Flow

interface PaymentRequestRepository {
    suspend fun cancelPaymentRequest(paymentRequestId: String): Result2<NetworkError, PaymentRequest>
    suspend fun notifyPaymentRequest(paymentRequestId: String): Result2<NetworkError, Unit>
    suspend fun savePaymentRequest(paymentRequest: PaymentRequest): Result2<NetworkError, PaymentRequest>
    suspend fun verifyPaymentRequestExists(paymentRequestId: String): Result2<NetworkError, Unit>
    fun observePaymentRequest(paymentRequestId: String): Flow<PaymentRequest>
}
