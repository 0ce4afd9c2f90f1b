/*
 * Builds the header for a currency wallet in Compose: a centered balance line, then a
 * WalletHeaderScaffold whose option row is picked by boolean inputs, then an optional balance item
 * for top-ups. Every click is routed to one CurrencyHeaderClickListener. The wallet-specific calls
 * all receive the same unwrapped wallet, taken once from the WalletUi. Callers reach the layout
 * only through Content, which forwards its arguments to the private builder.
 */
package wallet.viewholders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.charity3.creditOption
import app.charity3.LorriLixBalance
import app.charity3.detailOption
import app.charity3.paymentOption
import app.charity3.topUpDisableOption
import app.charity3.topUpEnableOption
import app.charity3.WalletHeaderScaffold
import app.text.Text
import app.wallet.ui.WalletUi
import designsystem.theme.AppTheme

object CurrencyHeaderComposables {

    @Composable
    private fun CurrencyHeaderContent(
        wallet: WalletUi,
        clickListener: CurrencyHeaderViewHolder.CurrencyHeaderClickListener,
        showDetails: Boolean,
        showCashin: Boolean,
        topupFeatureFlagEnabled: Boolean,
        topupEnabled: Boolean,
        modifier: Modifier = Modifier,
    ) {

        // Captured by the click lambdas below, so the bank-statement, credit and details callbacks
        // all get the same Wallet that the scaffold displays.
        val currentWallet = wallet.wallet

        // Children are stacked with 16dp between them and centered horizontally; the caller's
        // modifier applies only to this column.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = wallet.formattedWalletBalance,
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.title.large,
                textAlign = TextAlign.Center,
            )

            // Archive and bank-statement actions are shown according to flags on the WalletUi
            // itself, not the parameters of this function.
            WalletHeaderScaffold(
                wallet = currentWallet,
                showArchive = wallet.canBeArchived,
                showBankStatements = wallet.areBankStatementsEnabled,
                onRefundClicked = clickListener::onRefundRequestClicked,
                onArchiveUnarchiveClicked = clickListener::onArchiveUnarchive,
                onBankStatementsClicked = { clickListener.onBankStatementsClicked(currentWallet) },
                modifier = Modifier
                    .background(AppTheme.colors.background.card),
                // the wallet's options screen, which the listener opens as onSendClicked
                showMore = true,
                onMoreClicked = clickListener::onSendClicked
            ) {
                // The credit option appears only when showCashin is true, and its click goes to
                // onTopupClicked with the wallet; the payment option below is always present and
                // calls onCashinClicked with no argument.
                if (showCashin)
                    creditOption(onClick = { clickListener.onTopupClicked(currentWallet) })

                paymentOption(onClick = { clickListener.onCashinClicked() })

                // With the flag on, exactly one top-up option shows, chosen by topupEnabled, and
                // both call onTopupSelected. With the flag off, neither shows.
                if (topupFeatureFlagEnabled) {
                    if (topupEnabled) {
                        topUpDisableOption(onClick = { clickListener.onTopupSelected() })
                    } else {
                        topUpEnableOption(onClick = { clickListener.onTopupSelected() })
                    }
                }

                // When shown, the details option is last in the row and passes the wallet to
                // onDetailsClicked.
                if (showDetails)
                    detailOption(onClick = { clickListener.onDetailsClicked(currentWallet) })
            }

            // Balance for topups
            if (!topupEnabled && topupFeatureFlagEnabled) {
                // Shown only when the flag is on and topupEnabled is false, the same case that
                // shows topUpEnableOption. For example, flag true with topupEnabled true shows the
                // disable option and no balance item. This item gets 20dp of horizontal padding.
                val modifier = Modifier
                    .padding(horizontal = 20.dp)
                LorriLixBalance(
                    clickListener::onTopupSelected,
                    modifier = modifier,
                )
            }

        }
    }

    /**
     * Public entry point; it only forwards each argument by name, including the caller's modifier.
     */
    @Composable
    fun Content(
        wallet: WalletUi,
        clickListener: CurrencyHeaderViewHolder.CurrencyHeaderClickListener,
        showDetails: Boolean,
        showCashin: Boolean,
        topupFeatureFlagEnabled: Boolean,
        topupEnabled: Boolean,
        modifier: Modifier = Modifier
    ) = CurrencyHeaderContent(
        wallet = wallet,
        modifier = modifier,
        clickListener = clickListener,
        showCashin = showCashin,
        showDetails = showDetails,
        topupFeatureFlagEnabled = topupFeatureFlagEnabled,
        topupEnabled = topupEnabled,
    )
}
