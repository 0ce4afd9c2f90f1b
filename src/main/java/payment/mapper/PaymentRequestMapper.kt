package payment.mapper

import hr.vellenex.core.remotemodels.p2p.request.BackendPaymentRequest
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

/**
 * Fields are copied unchanged except amount, which goes through toPrice; a null amount stays null.
 */
fun PaymentRequest.toBackendPaymentRequest(): BackendPaymentRequest {
    return BackendPaymentRequest(
        requestId = requestId,
        initiator = initiator,
        recipient = recipient,
        recipientId = recipientId,
        expirationDate = expirationDate,
        amount = amount?.let { toPrice(it) },
        message = message,
        status = status,
        createdAt = createdAt,
        forwardUrl = forwardUrl,
    )
}

/**
 * The reverse mapping converts amount with toPriceWithCents rather than toPrice; a null amount
 * still maps to null.
 */
fun BackendPaymentRequest.toPaymentRequest(): PaymentRequest {
    return PaymentRequest(
        requestId = requestId,
        initiator = initiator,
        recipient = recipient,
        recipientId = recipientId,
        expirationDate = expirationDate,
        amount = amount?.let { toPriceWithCents(it) },
        message = message,
        status = status,
        createdAt = createdAt,
        forwardUrl = forwardUrl,
    )
}
