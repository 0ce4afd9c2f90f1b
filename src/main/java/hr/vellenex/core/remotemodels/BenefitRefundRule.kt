/*
 * Holds one refund rule decoded from JSON. @SerialName maps the snake_case keys to property names.
 * The @Contextual dates need an OffsetDateTime serializer registered in the serializers module in
 * use.
 */
package hr.vellenex.core.remotemodels

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON take the defaults below. Id, title and description have no default,
 * so each must be present, though description may be null.
 */
@Serializable
data class BenefitRefundRule(
    val id: String,
    val title: String,
    @SerialName("refund_type") val type: BenefitRefundRuleType = BenefitRefundRuleType.UNKNOWN,
    val description: String?,
    @SerialName("start_at") @Contextual val startAt: OffsetDateTime? = null,
    @SerialName("end_at") @Contextual val endAt: OffsetDateTime? = null,
    val frequency: BenefitRefundRuleFrequency = BenefitRefundRuleFrequency.UNKNOWN,
    @SerialName("enabled") val isEnabled: Boolean = true,
    @SerialName("enabled_at") @Contextual val enabledAt: OffsetDateTime? = null,
    @SerialName("updated_at") @Contextual val updatedAt: OffsetDateTime? = null,
    @SerialName("remaining_amount_cents") val remainingAmountCents: Int = 0,
    @SerialName("period_max_amount_cents") val periodMaxAmountCents: Int = 0,
    @SerialName("subvention_wallet_banking_uuid") val walletId: String? = null,
    @SerialName("next_refill_date") @Contextual val nextRefillDate: OffsetDateTime? = null,
)
