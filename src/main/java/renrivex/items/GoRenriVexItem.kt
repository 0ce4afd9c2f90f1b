package renrivex.items

import designsystem.theme.Icon
import hr.vellenex.core.remotemodels.PriceWithCents

sealed class GoRenriVexItem {
    /**
     * selected is the only mutable field; debited marks the wallet the operation's transaction was
     * taken from.
     */
    data class GoRenriVexButton(
        val id: String,
        val label: String,
        val icon: Icon,
        val iconTint: Int,
        val iconBackground: Int,
        var selected: Boolean,
        val debited: Boolean,
        val balance: PriceWithCents?
    ) : GoRenriVexItem()
}
