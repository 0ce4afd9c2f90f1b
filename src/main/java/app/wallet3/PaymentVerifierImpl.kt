/*
 * Attaches status callback URLs to contributions, cashins and payment answers, then submits them
 * to the matching service with the given sealing. Each URL comes from its own buildStatusUrl call
 * on the shared NeobankPaymentUrls, so six calls come before each of the three submits. Each
 * service result is returned as it is. verifyPaymentAnswer is the one path that sets no URLs.
 */
package app.wallet3

import app.cashin.CashinRepository
import app.result.Result2
import contributions.ContributionRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.PaymentStatus.CANCELLED
import hr.vellenex.core.remotemodels.PaymentStatus.PENDING
import hr.vellenex.core.remotemodels.PaymentStatus.VALIDATED
import hr.vellenex.core.remotemodels.cashin.Cashin
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import hr.vellenex.core.remotemodels.p2p.request.PaymentRequest
import payment.request.PaymentRequestRepository

class PaymentVerifierImpl(
    private val paymentVerificationRepository: NeobankPaymentUrls,
    private val cashinService: CashinRepository,
    private val contributionService: ContributionRepository,
    private val paymentAnswerService: PaymentRequestRepository
) : PaymentVerifier {

    /**
     * All six status URLs are set on the contribution before it is submitted. Accept and forward
     * map to VALIDATED, pending maps to PENDING, and cancel, decline and exception map to
     * CANCELLED. with() sets them on the same object that is passed to submitContribution,
     * so that object carries the URLs.
     */
    override suspend fun verifyContribution(
        contribution: Contribution,
        sealing: TransactionSealing
    ): Result2<NetworkError, Contribution> =
        with(contribution) {
            urlAccept = paymentVerificationRepository.buildStatusUrl(VALIDATED)
            urlForward = paymentVerificationRepository.buildStatusUrl(VALIDATED)
            urlPending = paymentVerificationRepository.buildStatusUrl(PENDING)
            urlCancel = paymentVerificationRepository.buildStatusUrl(CANCELLED)
            urlDecline = paymentVerificationRepository.buildStatusUrl(CANCELLED)
            urlException = paymentVerificationRepository.buildStatusUrl(CANCELLED)
            // Inside with, this call is the last expression, so its Result2 becomes the return
            // value of verifyContribution.
            contributionService.submitContribution(contribution, sealing)
        }

    override suspend fun verifyPaymentAnswer(
        paymentAnswer: PaymentAnswer,
        paymentRequestId: String
    ): Result2<NetworkError, PaymentRequest> {
        // Sends the answer as a decline for the given request id and returns the updated
        // PaymentRequest or the network error.
        return paymentAnswerService.declineRequest(paymentAnswer, paymentRequestId)
    }

    /**
     * Uses the same URL mapping as verifyContribution. The URLs are set on cashin itself before
     * submitCashin sends it.
     */
    override suspend fun verifyCashin(
        cashin: Cashin,
        transactionSealing: TransactionSealing
    ): Result2<NetworkError, Cashin> =
        with(cashin) {
                urlAccept = paymentVerificationRepository.buildStatusUrl(VALIDATED)
                urlForward = paymentVerificationRepository.buildStatusUrl(VALIDATED)
                urlPending = paymentVerificationRepository.buildStatusUrl(PENDING)
                urlCancel = paymentVerificationRepository.buildStatusUrl(CANCELLED)
                urlDecline = paymentVerificationRepository.buildStatusUrl(CANCELLED)
                urlException = paymentVerificationRepository.buildStatusUrl(CANCELLED)
            // As in verifyContribution, this submit is the last expression of the block and so
            // gives the method its result.
            cashinService.submitCashin(cashin, transactionSealing)
        }

    override suspend fun submitPaymentAnswer(
        paymentAnswer: PaymentAnswer,
        paymentRequestId: String,
        sealing: TransactionSealing
    ): Result2<NetworkError, PaymentRequest> =
        with(paymentAnswer) {
            // PaymentAnswer is updated through setter calls instead of properties, with the same
            // mapping as the other two paths. Accept and forward map to VALIDATED, pending maps to
            // PENDING, and cancel, decline and exception map to CANCELLED.
            setUrlAccept(paymentVerificationRepository.buildStatusUrl(VALIDATED))
            setUrlForward(paymentVerificationRepository.buildStatusUrl(VALIDATED))
            setUrlPending(paymentVerificationRepository.buildStatusUrl(PENDING))
            setUrlCancel(paymentVerificationRepository.buildStatusUrl(CANCELLED))
            setUrlDecline(paymentVerificationRepository.buildStatusUrl(CANCELLED))
            setUrlException(paymentVerificationRepository.buildStatusUrl(CANCELLED))
            // The answer, now carrying its URLs, is sent as an acceptance together with the
            // sealing, and that result is returned.
            paymentAnswerService.acceptRequest(paymentAnswer, paymentRequestId, sealing)
        }
}
