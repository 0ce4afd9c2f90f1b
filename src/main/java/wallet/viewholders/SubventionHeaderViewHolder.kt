/*
 * Draws the header of a subvention wallet in a list. The view holder hands the bound WalletUi and
 * its listener to a private composable. That composable gives WalletHeaderScaffold the wallet, its
 * archive and bank-statement flags, and three listener callbacks.
 */
package wallet.viewholders

import android.content.Context

import androidx.compose.runtime.Composable

import app.charity3.WalletHeaderScaffold
import app.coreui.utils.ComposeViewHolder
import app.wallet.ui.WalletUi
import hr.vellenex.core.remotemodels.wallet.Wallet

class SubventionHeaderViewHolder(context: Context,
                                private val clickListener: SubventionClickListener
                                ) :
    ComposeViewHolder<WalletUi>(context) {

    @Composable
    override fun renderContent(item: WalletUi) {
        renderSubventionHeader(item,clickListener)
    }

    interface SubventionClickListener {
        fun onBankStatementsClicked(wallet: Wallet)
        fun onRefundRequestClicked(wallet: Wallet)
        fun onArchiveUnarchive(wallet: Wallet)
    }
}

@Composable
private fun renderSubventionHeader(
    item: WalletUi,
    clickListener: SubventionHeaderViewHolder.SubventionClickListener
) {
    // Only the three listener callbacks respond.
    val isArchivable = item.canBeArchived
    val wallet = item.wallet
    // The arguments are positional. Refund, archive and bank statements must stay in the order of
    // the scaffold's parameters, or taps would reach the wrong callback.
    WalletHeaderScaffold(
        wallet,
        isArchivable,
        item.areBankStatementsEnabled,
        clickListener::onRefundRequestClicked,
        clickListener::onArchiveUnarchive,
        clickListener::onBankStatementsClicked,
    )
}
