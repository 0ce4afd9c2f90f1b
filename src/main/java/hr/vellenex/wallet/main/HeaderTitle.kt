/*
 * Shows the wallet's label as a one-line black header title in the large subheader style, cut with
 * an ellipsis when too long.
 */
package hr.vellenex.wallet.main

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.Wallet
import app.text.Text as DsText

@Composable
internal fun HeaderTitle(wallet: Wallet?) {
    // A null wallet or a null label gives an empty string, so the title still composes, showing no
    // text.
    DsText(
        text = wallet?.label.orEmpty(),
        modifier = Modifier.padding(start = 4.dp),
        color = AppTheme.colors.neutrals.black,
        style = AppTheme.typography.subHeader.large,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
