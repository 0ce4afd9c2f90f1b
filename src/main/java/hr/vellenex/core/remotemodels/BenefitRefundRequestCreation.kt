/*
 * Request body for creating a benefit refund, built through three companion factories. Each
 * factory fills either the distance, count and date fields or the amount, message and attachments
 * fields, and leaves the other group null. refundRuleId and attachments are never null.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitRefundRequestCreation(
    val amount: PriceWithCents?,
    val message: String?,
    val attachments: List<String>,
    @SerialName("refund_rule_id")
    val refundRuleId: String,
    val distance: Float?,
    val count: Int?,
    val date: String?,
    /**
     * Single id for any type of beneficiary or bank account.
     */
    @SerialName("banking_beneficiary_uuid")
    val bankAccountUuid: String?,
) {
    companion object {
        /**
         * Builds a distance-based claim with amount and message null and attachments empty, so the
         * request rests only on distance, count and date, for example distance 12.5, count 2 and
         * one date string.
         */
        fun createWithDistance(
            refundRuleId: String,
            distance: Float,
            count: Int,
            date: String,
            bankAccountUuid: String?,
        ) = BenefitRefundRequestCreation(
            amount = null,
            message = null,
            attachments = emptyList(),
            refundRuleId = refundRuleId,
            distance = distance,
            count = count,
            date = date,
            bankAccountUuid = bankAccountUuid,
        )

        /**
         * Builds an amount-based claim where distance, count and date stay null, and the bank
         * account id may itself be null.
         */
        fun createWithBankAccount(
            amount: PriceWithCents,
            message: String,
            attachments: List<String>,
            refundRuleId: String,
            bankAccountUuid: String?,
        ) = BenefitRefundRequestCreation(
            amount = amount,
            message = message,
            attachments = attachments,
            refundRuleId = refundRuleId,
            distance = null,
            count = null,
            date = null,
            bankAccountUuid = bankAccountUuid,
        )

        /**
         * Unlike the bank-account factory, the id here is required, yet it lands in the same
         * banking_beneficiary_uuid field, so nothing in the body marks which kind of id was sent.
         */
        fun createWithBeneficiary(
            amount: PriceWithCents,
            message: String,
            attachments: List<String>,
            refundRuleId: String,
            beneficiaryId: String,
        ) = BenefitRefundRequestCreation(
            amount = amount,
            message = message,
            attachments = attachments,
            refundRuleId = refundRuleId,
            distance = null,
            count = null,
            date = null,
            bankAccountUuid = beneficiaryId,
        )
    }
}
