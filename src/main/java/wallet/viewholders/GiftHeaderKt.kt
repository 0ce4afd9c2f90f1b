/*
 * Draws the top block of a wallet screen from one WalletUi: the formatted balance, an optional
 * expiry line and a full-width action button. Because the button hands the underlying Wallet to
 * onClick, the caller gets the whole wallet, not just the label shown.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import app.wallet.ui.WalletUi

@Composable
internal fun GiftHeader(
    walletUi: WalletUi,
    onClick: (Wallet) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.primary)
            .padding(horizontal = 20.dp)
            .padding(top = 40.dp, bottom = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val walletBalance = walletUi.formattedWalletBalance
        text(
            text = walletBalance,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        val walletExpiration = walletUi.expirationStatus
        // The expiry line is shown only for TimedExpiry statuses; any other status leaves just the
        // balance and the button.
        if (walletExpiration is WalletExpiry.TimedExpiry) {
            // The when is an expression with no else, so the compiler requires these three cases
            // to cover every TimedExpiry. Expired gets the "expired on" text in the error colour,
            // while ExpiresSoon and NotExpired share the "expires on" text and differ only in
            // colour (warning versus primary).
            val (stringAnnotation, color) = when (walletExpiration) {
                is WalletExpiry.Expired -> Pair(ResourceIds.wallet_expired_on, AppTheme.colors.text.error)
                is WalletExpiry.ExpiresSoon -> Pair(ResourceIds.wallet_expires_on, AppTheme.colors.text.warning)
                is WalletExpiry.NotExpired -> Pair(ResourceIds.wallet_expires_on, AppTheme.colors.text.primary)
            }

            text(
                text = stringResource(stringAnnotation, walletUi.formattedExpirationDate),
                modifier = Modifier.padding(top = 4.dp),
                color = color,
                style = AppTheme.typography.bodySmall,
            )
        }
        // Order matters: canBeSpent is checked first, so a wallet that is both spendable and
        // archived shows the spend label, and the archived label appears only when spending is not
        // allowed.
        val spendableTextRes = when {
            walletUi.canBeSpent -> ResourceIds.wallet_spend
            walletUi.wallet.isArchived -> ResourceIds.wallet_archived
            else -> ResourceIds.wallet_not_spendable
        }

        DSButton(
            text = stringResource(spendableTextRes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            size = ButtonSize2.Large,
        ) {
            // The button is not disabled for any label, so a tap on the archived or not-spendable
            // label still reaches onClick.
            onClick(walletUi.wallet)
        }
    }
}
