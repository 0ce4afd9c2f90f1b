/*
 * Converts payment requests between the app-side PaymentRequest and the BackendPaymentRequest
 * model. Every field is copied unchanged except amount, which is converted in each direction.
 */
package payment.mapper

import hr.vellenex.core.remotemodels.p2p.request.BackendPaymentRequest
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

object PaymentRequestMapper {

    /**
     * Amount goes through toPrice on the way out. A null amount stays null because of the safe
     * call.
     */
    fun toBackendPaymentRequest(paymentRequest: PaymentRequest): BackendPaymentRequest = with(paymentRequest) {
        BackendPaymentRequest(
            id = id,
            initiator = initiator,
            recipient = recipient,
            recipientId = recipientId,
            expirationDate = expirationDate,
            amount = amount?.toPrice(),
            message = message,
            status = status,
            createdAt = createdAt,
            forwardUrl = forwardUrl,
        )
    }

    /**
     * This is the reverse mapping, and amount goes back through toPriceWithCents instead. A null
     * amount again remains null.
     */
    fun toPaymentRequest(backendPaymentRequest: BackendPaymentRequest): PaymentRequest = with(backendPaymentRequest) {
        PaymentRequest(
            id = id,
            initiator = initiator,
            recipient = recipient,
            recipientId = recipientId,
            expirationDate = expirationDate,
            amount = amount?.toPriceWithCents(),
            message = message,
            status = status,
            createdAt = createdAt,
            forwardUrl = forwardUrl,
        )
    }
}
