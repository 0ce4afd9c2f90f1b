/*
 * Builds button items from the extra given at construction: init reads the origin transaction's
 * wallet id and the wallet list, and populate fills items, which callers then read.
 */
package renrivex.items

import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity
import ui.icons.walletIcon

class GoRenriVexItems(
    extra: GoRenriVexChangeWalletActivity.GoRenriVexExtra
) {
    val items = mutableListOf<GoRenriVexItem>()

    init {
        val wallet = extra.operation.originTransaction.wallet
        populate(wallet?.uuid, extra.wallets)
    }

    /**
     * Clears first, so a second call replaces instead of appending. Only wallets whose balance
     * isPositive become buttons, in input order; each starts unselected, and debited marks the one
     * whose walletId equals parentWalletId.
     */
    private fun populate(parentWalletId: String?, wallets: List<Wallet>) {
        items.clear()

        val visibleWallets = wallets
            .filter { it.balance.isPositive }
            .map { wallet ->
                GoRenriVexItem.GoRenriVexButton(
                    itemId = wallet.walletId,
                    itemLabel = wallet.label ?: "",
                    icon = wallet.walletType.walletIcon(),
                    iconTint = wallet.getAssetCount(),
                    iconBackground = wallet.getAssetTotal(),
                    isSelected = false,
                    debited = wallet.walletId == parentWalletId,
                    balance = wallet.balance
                )
            }
        items.addAll(visibleWallets)
    }
}
