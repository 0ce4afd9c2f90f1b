/*
 * Builds the Mobility wallet header from one WalletUi snapshot and routes the header's actions to
 * a MobilityClickListener. A Column on the primary background stacks an optional expiration banner
 * above WalletHeaderScaffold, with 24dp between them. Whether the archive and bank-statement
 * actions show comes from WalletUi flags.
 */
package wallet.viewholders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.charity3.ExpirationDate
import app.charity3.WalletHeaderScaffold
import app.charity3.eligibilityOption
import app.wallet.ui.WalletUi
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.WalletExpiry

/**
 * Represents content of Mobility header:
 *  - wallet expiration date (if it is a timed expiry)
 *  - wallet header with its actions
 */
@Composable
internal fun Content(
    walletUi: WalletUi,
    listener: MobilityHeaderViewHolder.MobilityClickListener,
) {
    Column(
        modifier = Modifier.background(AppTheme.colors.background().primary()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val expirationStatus = walletUi.expirationStatus
        // Copying expirationStatus to a local val lets the is-check smart-cast it to TimedExpiry
        // for ExpirationDate; any other expiry kind shows no banner.
        if (expirationStatus is WalletExpiry.TimedExpiry) {
            ExpirationDate(
                expiresStatus = expirationStatus,
                formattedExpirationDate = walletUi.formattedExpirationDate,
            )
        }
        val wallet = walletUi.wallet
        WalletHeaderScaffold(
            wallet = wallet,
            showArchive = walletUi.canBeArchived,
            showBankStatements = walletUi.areBankStatementsEnabled,
            onRefundClicked = listener::onRefundRequestClicked,
            onArchiveUnarchiveClicked = listener::onArchiveUnarchive,
            onBankStatementsClicked = listener::onBankStatementsClicked,
        ) {
            // An archived wallet gets no eligibility option, so its favorite toggle cannot be
            // reached from this header.
            if (!wallet.isArchived) {
                eligibilityOption(
                    onClick = { listener.onWalletFavoriteToggled(wallet) },
                )
            }
        }
    }
}
