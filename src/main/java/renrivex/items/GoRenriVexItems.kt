package renrivex.items

import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity
import ui.icons.icon

class GoRenriVexItems(
    extra: GoRenriVexChangeWalletActivity.GoRenriVexExtra
) {
    val items = mutableListOf<GoRenriVexItem>()

    init {
        val wallet = extra.operation.transaction.wallet
        populate(wallet?.uuid, extra.wallets)
    }

    private fun populate(parentWalletId: String?, wallets: List<Wallet>) {
        // Clearing first keeps a repeated populate from duplicating buttons.
        items.clear()

        // Wallets with zero or negative balance get no button. When the transaction has no wallet,
        // no button is debited.
        val visibleWallets = wallets
            .filter { it.balance.isPositive() }
            .map { wallet ->
                GoRenriVexItem.GoRenriVexButton(
                    id = wallet.walletId,
                    label = wallet.label ?: "",
                    icon = wallet.walletType.icon(),
                    iconTint = wallet.assetCount,
                    iconBackground = wallet.assetTotal,
                    selected = false,
                    debited = wallet.walletId == parentWalletId,
                    balance = wallet.balance
                )
            }
        items.addAll(visibleWallets)
    }
}
