/*
 * Forwards payment request actions to the service and keeps a local list of requests that drives
 * per-id observation. The list changes only when verifyPaymentRequestExists reloads it. Cancel,
 * notify and save go straight to the service and leave the list as it is. observePaymentRequest
 * wraps the list flow in a filter that turns each list into the request with the given id, if
 * there is one.
 */
package app.wallet3

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import paymentrequests.PaymentRequestRepository as PaymentRequestService

class PaymentRequestRepositoryImpl(
    private val paymentRequestService: PaymentRequestService
) : app.wallet3.PaymentRequestRepository {

    /**
     * Starts empty, so an observer sees nothing until a successful reload contains its id.
     */
    private val paymentRequests = MutableStateFlow<List<PaymentRequest>>(emptyList())

    /**
     * On Ok, emit pushes the fresh list to observers. On Err the previous list stays and the error
     * is returned unchanged.
     */
    private suspend fun loadPaymentRequests(): Result2<NetworkError, List<PaymentRequest>> {
        val result = paymentRequestService.getPaymentRequests()
        if (result is Ok) {
            paymentRequests.emit(result.value)
        }
        return result
    }

    override suspend fun cancelPaymentRequest(paymentRequestId: String): Result2<NetworkError, PaymentRequest> =
        paymentRequestService.cancelPaymentRequest(paymentRequestId)

    override suspend fun notifyPaymentRequest(paymentRequestId: String): Result2<NetworkError, Unit> =
        paymentRequestService.notifyPaymentRequest(paymentRequestId)

    override suspend fun savePaymentRequest(paymentRequest: PaymentRequest): Result2<NetworkError, PaymentRequest> =
        paymentRequestService.createPaymentRequest(paymentRequest)

    /**
     * Reloads the full list and then checks the id. For example, ids [a, b] with request c gives
     * Err(StatusCodeError(404, null)). A failed reload passes its own error through.
     */
    override suspend fun verifyPaymentRequestExists(paymentRequestId: String): Result2<NetworkError, Unit> =
        when (val result = loadPaymentRequests()) {
            is Ok -> {
                val requestIds = result.value.map(PaymentRequest::id)
                if (paymentRequestId in requestIds) Unit.toOk()
                else StatusCodeError(404, null).toErr()
            }
            is Err -> result
        }

    override fun observePaymentRequest(paymentRequestId: String): Flow<PaymentRequest> =
        paymentRequests.filterPaymentRequest(paymentRequestId)
}

private class FilteredPaymentRequestFlow(
    private val flow: Flow<List<PaymentRequest>>,
    private val paymentRequestId: String
) : Flow<PaymentRequest> {

    override suspend fun collect(collector: FlowCollector<PaymentRequest>) {
        val filteredCollector = FilteredPaymentRequestCollector(collector, paymentRequestId)

        flow.collect(filteredCollector)
    }

    private class FilteredPaymentRequestCollector(
        private val downstream: FlowCollector<PaymentRequest>,
        private val paymentRequestId: String
    ) : FlowCollector<List<PaymentRequest>> {
        override suspend fun emit(value: List<PaymentRequest>) {
            // A list without the id emits nothing. If ids repeat, find picks the first match. Each
            // new list that holds the id emits that request again.
            val cgps = value.find { it.id == paymentRequestId } ?: return
            downstream.emit(cgps)
        }
    }
}

private fun Flow<List<PaymentRequest>>.filterPaymentRequest(paymentRequestId: String): Flow<PaymentRequest> =
    FilteredPaymentRequestFlow(this, paymentRequestId)
