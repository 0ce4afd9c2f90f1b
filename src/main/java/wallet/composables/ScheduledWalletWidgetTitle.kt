/*
 * Draws the header row for a scheduled wallet: a micro-sized avatar picked by the wallet's type,
 * then its label in secondary text, all on the theme's surface background.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.components2.WalletAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import hr.vellenex.wallet.multi.WalletItem

@Composable
public fun ScheduledWalletWidgetTitle(walletWidgetItem: WalletItem.ScheduledWallet, modifier: Modifier = Modifier) {
    // Modifier order matters here: the caller's modifier comes first, then fillMaxWidth,
    // background and padding, so the background spans the full width including the 16dp inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.background)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        WalletAvatar(
            walletType = walletWidgetItem.walletType,
            avatarSize = IconSize.Micro,
        )
        // The horizontal padding leaves a 12dp gap after the avatar and another 12dp after the
        // label.
        text(
            text = walletWidgetItem.label,
            modifier = Modifier.padding(horizontal = 12.dp),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.labelMedium,
            textAlign = TextAlign.Start,
        )
    }
}
