/*
 * Refund benefit tracking remaining and per-period maximum amounts in integer cents, with its
 * refill schedule and an optional linked wallet id.
 */
package benefits3

import java.time.OffsetDateTime

data class RefundBenefitBo(
	override val id: String,
	override val title: String,
	override val isEnabled: Boolean,
	val startAt: OffsetDateTime?,
	val endAt: OffsetDateTime?,
	val description: String?,
	val remainingAmountCents: Int,
	val periodMaxAmountCents: Int,
	val nextRefillDate: OffsetDateTime?,
	val frequency: BenefitFrequency,
	val walletId: String?,
) : BenefitBo(id, title, isEnabled) {
	companion object
}
