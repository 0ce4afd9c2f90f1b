/*
 * Models a benefit contribution rule for kotlinx.serialization, mapping each property to a
 * snake_case JSON key. Budget amounts use ContributionPriceWithCents, and the nested Frequency and
 * Category types are serialized with the rule. Both date fields are @Contextual, so decoding needs
 * an OffsetDateTime serializer registered in the serializers module.
 */
package hr.vellenex.core.remotemodels.portal

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only endAt, frequency, maxPercent and nextRefillDate have defaults and may be absent; every
 * other key must be present.
 */
@Serializable
data class BenefitContributionRule(
    @SerialName("id") val id: String,
    @SerialName("end_at") val endAt: @Contextual OffsetDateTime? = null,
    @SerialName("frequency") val frequency: Frequency = Frequency.UNKNOWN,
    @SerialName("enabled") val isEnabled: Boolean,
    @SerialName("max_budget_per_user") val maxBudgetPerUser: ContributionPriceWithCents,
    @SerialName("remaining_budget_count") val remainingBudgetCount: ContributionPriceWithCents,
    @SerialName("max_price") val maxPrice: ContributionPriceWithCents,
    @SerialName("max_percent") val maxPercent: Float? = null,
    @SerialName("max_usage_per_user") val maxUsagePerUser: Int,
    @SerialName("remaining_usage_count") val remainingUsageCount: Int,
    @SerialName("next_refill_date") val nextRefillDate: @Contextual OffsetDateTime? = null,
    @SerialName("category") val category: Category,
) {

    @Serializable
    enum class Frequency {
        ANNUAL,
        MONTHLY,
        PUNCTUAL,
        /**
         * frequency takes this value when its key is missing.
         */
        UNKNOWN;
    }

    /**
     * All three category keys are required.
     */
    @Serializable
    data class Category(
        @SerialName("id") val id: String,
        @SerialName("name") val name: String,
        @SerialName("slug") val slug: String,
    )
}
