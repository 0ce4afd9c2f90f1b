/*
 * Contribution benefit whose discount is either a capped amount with usage counts or a percentage
 * with a budget; the sealed Discount lets callers branch exhaustively on the two variants.
 */
package benefits3

import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.OffsetDateTime

data class ContributionBenefitBo(
	override val id: String,
	override val title: String,
	override val isEnabled: Boolean,
	val endAt: OffsetDateTime?,
	val type: Discount,
	val frequency: BenefitFrequency,
	val nextRefillDate: OffsetDateTime?,
	val slug: String?,
) : BenefitBo(id, title, isEnabled) {
	/**
	 * Empty companion so extension functions can be declared on ContributionBenefitBo itself.
	 */
	companion object

	sealed interface Discount {
		data class AmountDiscount(
			val maxPrice: PriceWithCents?,
			val maxUsages: Int,
			val remainingUsages: Int,
		) : Discount

		data class PercentageDiscount(
			val percentage: Float,
			val maxBudget: PriceWithCents?,
			val remainingBudget: PriceWithCents?,
		) : Discount
	}
}
