/*
 * Bundles the benefit models with three totals kept as strings.
 */
package benefits3

data class BenefitsData(
	val benefits: List<BenefitBo>,
	val remainingSpendable: String,
	val endowments: String,
	val subventions: String,
)
