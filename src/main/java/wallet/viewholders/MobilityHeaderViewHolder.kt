/*
 * Binds a WalletUi to the mobility header composable Content, handing it the listener for
 * wallet-level actions.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.wallet.ui.WalletUi
import hr.vellenex.core.remotemodels.wallet.Wallet

class MobilityHeaderViewHolder(
        context: Context,
        private val clickListener: MobilityClickListener,
) : ComposeViewHolder<WalletUi>(context) {

    /**
     * Each callback receives the Wallet it acts on; the host handles statements, refunds,
     * favouriting and archiving.
     */
    interface MobilityClickListener {
        fun onBankStatementsClicked(wallet: Wallet)
        fun onRefundRequestClicked(wallet: Wallet)
        fun onWalletFavoriteToggled(wallet: Wallet)
        fun onArchiveUnarchive(wallet: Wallet)
    }

    @Composable
    override fun renderContent(item: WalletUi) {
        Content(item, listener = clickListener)
    }
}
