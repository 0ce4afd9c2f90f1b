/*
 * Turns scheduled refill wallet types into labelled list items, dropping types without a label.
 * Only the last labelled item has hasTextInfo set.
 */
package hr.vellenex.wallet.multi

import android.content.res.Resources
import hr.vellenex.core.remotemodels.wallet.WalletType
import strings.R

class ScheduledRefillMapper(private val resources: Resources) {

    fun buildRefillItems(scheduledWalletRefills: List<WalletType>): List<WalletItem.ScheduledWallet> {
        // Gives -1 when no type is labelled; then no item gets hasTextInfo, and the list is empty
        // anyway.
        val lastLabelledIndex = scheduledWalletRefills.indexOfLast {
            it == WalletType.GIFT || it == WalletType.MEAL_VOUCHER || it == WalletType.MOBILITY
        }
        // For [GIFT, an unlabelled type, MOBILITY], lastLabelledIndex is 2, and the result is GIFT
        // with hasTextInfo false, then MOBILITY with true.
        return scheduledWalletRefills.mapIndexedNotNull { index: Int, walletType: WalletType ->
            val labelResId: Int? = when (walletType) {
                WalletType.GIFT -> R.string.scheduled_refill_gift
                WalletType.MEAL_VOUCHER -> R.string.scheduled_refill_meal_voucher
                WalletType.MOBILITY -> R.string.scheduled_refill_mobility
                else -> null
            }
            labelResId?.let { resourceId: Int ->
                WalletItem.ScheduledWallet(
                    walletType = walletType,
                    label = resources.getString(resourceId),
                    hasTextInfo = index == lastLabelledIndex
                )
            }
        }
    }
}
