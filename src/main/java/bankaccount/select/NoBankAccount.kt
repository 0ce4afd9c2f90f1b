/*
 * Draws a full-width column that centres a bank icon above a localized message, using two weighted
 * spacers to place them in the middle of the available height.
 */
package bankaccount.select

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Placeholder shown when there are no bank accounts.
 */
@Composable
fun NoBankAccount(modifier: Modifier = Modifier) {
    // spacedBy(16dp) also applies next to the spacers, so the four children get three 16dp gaps,
    // 48dp fixed, before the weights split what remains.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // This and the closing spacer both have weight 1f, so they take equal halves of the free
        // height and hold the icon and text at the vertical middle.
        Spacer(Modifier.weight(1f))

        // The icon and the text below share the surface.high colour, and the avatar background is
        // transparent.
        IconAvatar(Icon2.Bank, size = IconSize.XLarge, backgroundColor = Color.Transparent, tint = AppTheme.colors.surface.high)

        // The message comes from the no_bank_account string resource, so it follows the device
        // locale.
        text(
            stringResource(ResourceIds.no_bank_account),
            color = AppTheme.colors.surface.high,
            style = AppTheme.typography.body.medium.regular)

        Spacer(Modifier.weight(1f))
    }
}
