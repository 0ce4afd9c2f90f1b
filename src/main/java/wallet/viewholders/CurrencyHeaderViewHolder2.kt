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
import app.charity3.CreditOption
import app.charity3.LorriLixBalance
import app.charity3.DetailOption
import app.charity3.PaymentOption
import app.charity3.TopUpDisableOption
import app.charity3.TopUpEnableOption
import app.charity3.WalletHeaderScaffold
import app.text.Text
import app.wallet.ui.WalletUi
import designsystem.theme.AppTheme

/**
 * Compose header for a currency wallet: the balance, the action scaffold and, when top-up is
 * available, a top-up balance row.
 */
object CurrencyHeaderViewHolder2 {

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

        // The raw wallet goes to the scaffold and to the credit, bank-statement and detail
        // callbacks. The balance text comes from WalletUi instead.
        val currentWallet = wallet.wallet

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = wallet.getFormattedWalletBalance(),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.title.large,
                textAlign = TextAlign.Center,
            )

            WalletHeaderScaffold(
                wallet = currentWallet,
                isArchivable = wallet.canBeArchived,
                isBankStatementsEnabled = wallet.areBankStatementsEnabled,
                onInfoClicked = { },
                onNameClicked = { },
                onBankStatementsClicked = { clickListener.onBankStatementsClicked(currentWallet) },
                modifier = Modifier
                    .background(AppTheme.colors.background.card),
                useChildAsDismissNode = false,
                onMoreOptionsClicked = clickListener::onMoreOptions
            ) {
                // Options render in this order: credit, payment, top-up, details.
                if (showCashin)
                    CreditOption(onClick = { clickListener.onCreditClicked(currentWallet) })

                PaymentOption(onClick = { clickListener.onCashinClicked() })

                // With the flag on, exactly one top-up option shows, chosen by topupEnabled, and
                // both call onTopupClicked. With the flag off, neither shows.
                if (topupFeatureFlagEnabled) {
                    if (topupEnabled) {
                        TopUpDisableOption(onClick = { clickListener.onTopupClicked() })
                    } else {
                        TopUpEnableOption(onClick = { clickListener.onTopupClicked() })
                    }
                }

                if (showDetails)
                    DetailOption(onClick = { clickListener.onDetailsClicked(currentWallet) })
            }

            // Balance for topups
            if (!topupEnabled && topupFeatureFlagEnabled) {
                // This row shows only when the flag is on and topupEnabled is false. This local
                // shadows the parameter, so the caller's modifier is not applied here.
                val modifier = Modifier
                    .padding(horizontal = 20.dp)
                LorriLixBalance(
                    clickListener::onTopupClicked,
                    modifier = modifier,
                )
            }

        }
    }

    /**
     * Public entry point that forwards every argument unchanged.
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
