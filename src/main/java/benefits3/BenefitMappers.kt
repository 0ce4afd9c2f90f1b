/*
 * Converts remote refund rules, contribution rules and wallets into the benefit models,
 * translating each remote frequency enum into BenefitFrequency one value for one. The contribution
 * mapper picks an amount or a percentage discount and converts money fields through
 * toPriceWithCents, while the wallet mapper replaces missing remote fields with defaults.
 */
package benefits3

import app.gifts.GiftOccasion
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.BenefitRefundRuleFrequency
import hr.vellenex.core.remotemodels.portal.BenefitContributionRule
import hr.vellenex.core.remotemodels.portal.BenefitContributionRule.Frequency
import hr.vellenex.core.remotemodels.wallet.Wallet
import app.price.toPriceWithCents

/**
 * The when has no else branch, so adding a value to the remote enum stops compilation until it is
 * mapped here.
 */
fun BenefitRefundRuleFrequency.toBenefitFrequency() = when (this) {
	BenefitRefundRuleFrequency.ANNUAL -> BenefitFrequency.ANNUAL
	BenefitRefundRuleFrequency.MONTHLY -> BenefitFrequency.MONTHLY
	BenefitRefundRuleFrequency.PUNCTUAL -> BenefitFrequency.PUNCTUAL
	BenefitRefundRuleFrequency.UNKNOWN -> BenefitFrequency.UNKNOWN
}

fun Frequency.toContributionFrequency() = when (this) {
	Frequency.ANNUAL -> BenefitFrequency.ANNUAL
	Frequency.MONTHLY -> BenefitFrequency.MONTHLY
	Frequency.PUNCTUAL -> BenefitFrequency.PUNCTUAL
	Frequency.UNKNOWN -> BenefitFrequency.UNKNOWN
}

/**
 * Title and slug both come from the rule's category, not from the rule itself.
 */
fun BenefitContributionRule.toContributionBenefitBo() = ContributionBenefitBo(
	id = id,
	title = category.name,
	isEnabled = isEnabled,
	endAt = endAt,
	// A percentage rule is recognised by a non-null max percent; otherwise it is an amount rule
	type = when (val percent = maxPercent) {
		// Usage counts go only into the amount variant and budgets only into the percentage
		// variant, so each remote field is dropped for the other case.
		null -> ContributionBenefitBo.Discount.AmountDiscount(
			maxPrice = maxPrice.toPriceWithCents(),
			maxUsages = maxUsagePerUser,
			remainingUsages = remainingUsageCount,
		)

		else -> ContributionBenefitBo.Discount.PercentageDiscount(
			percentage = percent.toFloat(),
			maxBudget = maxBudgetPerUser.toPriceWithCents(),
			remainingBudget = remainingBudgetCount.toPriceWithCents(),
		)
	},
	frequency = frequency.toContributionFrequency(),
	nextRefillDate = nextRefillDate,
	slug = category.slug,
)

fun BenefitRefundRule.toRefundBenefitBo() = RefundBenefitBo(
	id = id,
	title = title,
	isEnabled = isEnabled,
	startAt = startAt,
	endAt = endAt,
	description = description,
	remainingAmountCents = remainingAmountCents,
	periodMaxAmountCents = periodMaxAmountCents,
	nextRefillDate = nextRefillDate,
	frequency = frequency.toBenefitFrequency(),
	walletId = walletId,
)

/**
 * A null label, activation flag or balance becomes an empty title, disabled and 0 cents, so a
 * wallet without a balance shows 0 remaining; only a CULTURE subType sets the culture flag.
 */
fun Wallet.toWalletBenefitBo() = WalletBenefitBo(
	id = id,
	title = label ?: "",
	isEnabled = isActivated ?: false,
	endAt = expireOn,
	remainingAmountCents = balance?.cents ?: 0,
	periodMaxAmountCents = totalEmissionAmountCents,
	isCultureWallet = subType == GiftOccasion.CULTURE,
)
