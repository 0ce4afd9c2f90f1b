/*
 * Shows a wallet's currency header as Compose content inside a list view holder. It passes the
 * bound WalletUi, the click listener and the display flags to CurrencyHeaderComposables.Content.
 * All flags are fixed at construction except topupEnabled, which updateTopupEnabled replaces
 * before re-binding the same item so the header redraws with the new value.
 */
package wallet.viewholders

import android.content.Context

import androidx.compose.runtime.Composable

import app.coreui.utils.ComposeViewHolder
import app.wallet.ui.WalletUi
import hr.vellenex.core.remotemodels.wallet.Wallet

class CurrencyHeaderViewHolder(
    context: Context,
    private val clickListener: CurrencyHeaderClickListener,
    private val showDetails: Boolean,
    private val showCashin: Boolean,
    private val topupFeatureFlagEnabled: Boolean,
    private var topupEnabled: Boolean
) : ComposeViewHolder<WalletUi>(context) {

    @Composable
    override fun renderContent(item: WalletUi) {
        CurrencyHeaderComposables.Content(
            item,
            clickListener,
            showDetails,
            showCashin,
            topupFeatureFlagEnabled,
            topupEnabled)
    }

    /**
     * The field is assigned before bind so that the re-render reads the new topup state.
     */
    fun updateTopupEnabled(item: WalletUi,topupEnabled: Boolean) {
        this.topupEnabled = topupEnabled
        this.bind(item)
    }

    /**
     * Header content calls these. Most callbacks receive the wallet, but cashin, send and topup
     * selection take no argument.
     */
    interface CurrencyHeaderClickListener {
        fun onTopupClicked(wallet: Wallet)
        fun onDetailsClicked(wallet: Wallet)
        fun onBankStatementsClicked(wallet: Wallet)
        fun onCashinClicked()
        fun onSendClicked()
        fun onTopupSelected()
        fun onRefundRequestClicked(wallet: Wallet)
        fun onArchiveUnarchive(wallet: Wallet)
    }
}
