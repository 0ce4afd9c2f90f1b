/*
 * List item models; the only kind is a button with id, label, icon values, a mutable selection
 * flag, a debited flag and an optional balance.
 */
package renrivex.items

import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.PriceWithCents

sealed class GoRenriVexItem {
    data class GoRenriVexButton(
        val itemId: String,
        val itemLabel: String,
        val icon: Icon2,
        val iconTint: Int,
        val iconBackground: Int,
        var isSelected: Boolean,
        val debited: Boolean,
        val balance: PriceWithCents?
    ) : GoRenriVexItem()
}
