/*
 * Shows a vertical stack of wallet cards, or only a loading placeholder while loading is set.
 * Entries keep list order and are drawn by their WalletItem subtype, and only regular wallets
 * receive the click listener.
 */
package wallet.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import hr.vellenex.wallet.multi.WalletItem

@Composable
fun MultiWalletItems(
    wallets: List<WalletItem>,
    loading: Boolean,
    walletClickListener: WalletClickListener,
    modifier: Modifier = Modifier
) {
    if (loading) {
        WalletWidgetItemLoading(modifier)
        return
    }
    // Negative spacing makes consecutive cards overlap by 20dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy((-20).dp),
    ) {
        wallets.forEach { walletItem ->
            when (walletItem) {
                is WalletItem.Wallet -> WalletWidgetItem(walletItem, walletClickListener)
                is WalletItem.ScheduledWallet -> ScheduledWalletWidgetItem(walletItem)
            }
        }
    }
}
