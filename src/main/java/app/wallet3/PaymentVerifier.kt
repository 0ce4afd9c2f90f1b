package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest

/**
 * Every method returns the endpoint's result, with NetworkError on failure.
 */
interface PaymentVerifier {
    /**
     * Set the status urls on the contribution and submit it via endpoint
     */
    suspend fun verifyContribution(
        contribution: Contribution,
        sealing: TransactionSealing
    ): Result2<NetworkError, Contribution>

    suspend fun verifyPaymentAnswer(
        paymentAnswer: PaymentAnswer,
        paymentRequestId: String
    ): Result2<NetworkError, PaymentRequest>

    /**
     * Set the status urls on the cashin and submit it via endpoint
     */
    suspend fun verifyCashin(
        cashin: Cashin,
        transactionSealing: TransactionSealing
    ): Result2<NetworkError, Cashin>

    /**
     * Needs a TransactionSealing, unlike verifyPaymentAnswer, which takes only the answer and
     * request id.
     */
    suspend fun submitPaymentAnswer(
        paymentAnswer: PaymentAnswer,
        paymentRequestId: String,
        sealing: TransactionSealing
    ): Result2<NetworkError, PaymentRequest>
}
