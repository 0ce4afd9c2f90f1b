/*
 * Wallet shown as a benefit, with balance and emitted total in cents and a culture flag.
 */
package benefits3

import java.time.OffsetDateTime

data class WalletBenefitBo(
	override val id: String,
	override val title: String,
	override val isEnabled: Boolean,
	val endAt: OffsetDateTime?,
	val remainingAmountCents: Int,
	val periodMaxAmountCents: Int,
	val isCultureWallet: Boolean
) : BenefitBo(id, title, isEnabled) {
	companion object
}
