/*
 * Declares the suspending calls for benefit refunds and merchant submissions, each returning a
 * Result that holds either a NetworkError or the success value. Rules and requests are looked up
 * per BenefitRefundType and wallet id, and the three refund submissions each take a refundRuleId
 * plus a destination given as a RefundTarget.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.satisfaction.MerchantAddress
import hr.vellenex.core.remotemodels.wallet.Wallet
import java.io.File
import java.time.temporal.TemporalAccessor
import result.Result

/**
 * Fetches refund rules and requests, and creates new refund requests.
 */
interface BenefitRefundService {
    /**
     * Selects which of the two refund families getRefundRules, getRefundRequests, requestRefund
     * and updateRefundRequest act on.
     */
    enum class BenefitRefundType {
        Mobility,
        Subvention,
    }

    /**
     * Unlike the other refund submissions this one carries no amount or files; it is described by
     * a count and a kilometer figure for the given date.
     */
    suspend fun submitMobilityRefund(
        walletId: String,
        count: Int,
        kilometers: Float,
        refundRuleId: String,
        date: TemporalAccessor,
        target: RefundTarget,
    ): Result<NetworkError, Unit>

    suspend fun sendWalletRefundRequest(
        walletId: String,
        message: String,
        files: List<File>,
        refundRuleId: String,
        amount: PriceWithCents,
        target: RefundTarget,
    ): Result<NetworkError, Unit>

    /**
     * Narrows the target to BankAccountTarget, so a WalletTarget is rejected at compile time here,
     * and no wallet id is taken.
     */
    suspend fun submitRefundToTarget(
        description: String,
        amount: PriceWithCents,
        files: List<File>,
        refundRuleId: String,
        refundTarget: RefundTarget.BankAccountTarget,
    ): Result<NetworkError, Unit>

    suspend fun getRefundRules(
        type: BenefitRefundType,
        walletId: String,
    ): Result<NetworkError, List<BenefitRefundRule>>

    /**
     * Returns one Page of requests selected by page and perPage rather than a full list.
     */
    suspend fun getRefundRequests(
        type: BenefitRefundType,
        walletId: String,
        page: Int,
        perPage: Int,
    ): Result<NetworkError, Page<BenefitRefundRequest>>

    suspend fun requestRefund(
        type: BenefitRefundType,
        walletId: String,
        requestId: String,
    ): Result<NetworkError, BenefitRefundRequest>

    suspend fun updateRefundRequest(
        type: BenefitRefundType,
        request: BenefitRefundRequest,
    ): Result<NetworkError, BenefitRefundRequest>

    /**
     * operationId, walletType and merchantAddress are nullable, so callers may pass null for them;
     * description and files are not.
     */
    suspend fun submitMerchantRequest(
        merchantName: String,
        operationId: String?,
        description: String,
        walletType: String?,
        merchantAddress: MerchantAddress?,
        files: List<File>,
    ): Result<NetworkError, Unit>

    suspend fun submitMerchantBenefit(
        merchantName: String,
        description: String,
        operationId: String?,
        benefitsType: String?,
        merchantAddress: MerchantAddress?,
    ): Result<NetworkError, Unit>

    suspend fun confirmTransfer(
        requestId: String,
        walletId: String,
    ): Result<NetworkError, Unit>

    suspend fun submitMerchantClaim(
        merchantName: String,
        requestReason: String,
        operationId: String?,
        files: List<File>,
    ): Result<NetworkError, Unit>

    /**
     * Sealed, so a when over RefundTarget must handle both WalletTarget and BankAccountTarget.
     */
    sealed interface RefundTarget {

        data class WalletTarget(val wallet: Wallet) : RefundTarget

        data class BankAccountTarget(val bankAccount: BankAccount) : RefundTarget
    }
}
