/*
 * Draws a card for a scheduled wallet: its title, then either an informational highlight panel or
 * blank space, as chosen by hasTextInfo. The card and the inner panel share the theme's medium
 * shape, and the private panel is used only by this card.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.wallet.multi.WalletItem

@Composable
fun ScheduledWalletWidgetItem(
    item: WalletItem.ScheduledWallet,
    modifier: Modifier = Modifier
) {
    val shape = AppTheme.shapes.medium
    // Modifier order matters here: the 20dp horizontal padding sits outside the clip, so the
    // rounded background and border are inset from the edges, and the 10dp bottom padding lies
    // inside the border.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .clip(shape)
            .background(AppTheme.colors.surface.background)
            .border(1.dp, AppTheme.colors.border.primary, shape)
            .padding(bottom = 10.dp)
    ) {
        ScheduledWalletWidgetTitle(item)
        if (item.hasTextInfo) {
            ScheduledWidget()
        } else {
            // Without the panel, 16dp of space still separates the title from the card's bottom
            // edge.
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
private fun ScheduledWidget() {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .background(AppTheme.colors.surface.highlight, AppTheme.shapes.medium)
            .padding(16.dp),
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.scheduled_wallet_info),
            color = AppTheme.colors.content.onHighlight.primary,
            style = AppTheme.typography.labelMedium
        )
    }
}
