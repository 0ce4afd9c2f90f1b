/*
 * Draws one header row for a wallet item: the wallet avatar, a text column with the label and an
 * optional expiration line, and a trailing element chosen from the item's flags. The trailing
 * element is an Activate button, an Archive button or the wallet amount, and only one of them is
 * shown. The composable keeps no state of its own. It reads everything from the item and passes
 * clicks straight to the caller's callbacks.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.ui.sizes.IconSize
import app.text.text
import app.ui.components2.WalletAvatar
import app.wallet.status.expirationStyle
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.wallet.multi.WalletItem

@Composable
fun WalletWidgetTitle(
    walletWidgetItem: WalletItem.Wallet,
    onActivateClick: () -> Unit,
    onArchiveWalletClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the full width, background and padding added here are
    // applied after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.background)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WalletAvatar(
            walletType = walletWidgetItem.walletType,
            avatarSize = IconSize.Micro,
        )

        // The weight of 1 lets the text column fill the space left by the avatar and the trailing
        // element, which keeps that element at the row's end.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = walletWidgetItem.label,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.large,
                textAlign = TextAlign.Start,
            )

            // When expiration is null, only the label is drawn.
            walletWidgetItem.expiration
                ?.let { expiration ->
                    val (color, textRes, style) = expirationStyle(expiration.status)
                    // The three values from expirationStyle are used as the color, the string
                    // resource and the text style. The resource is formatted with the expiration
                    // date as its argument.
                    text(
                        text = stringResource(textRes, expiration.formattedExpirationDate),
                        color = color,
                        style = style,
                        textAlign = TextAlign.Start
                    )
                }
        }

        // Activation is checked first, so an item that must be activated shows Activate even if it
        // can also be archived. The amount appears only when neither flag is set.
        if (walletWidgetItem.mustBeActivated) {
            DSButton(
                text = stringResource(id = ResourceIds.activate),
                style = ButtonStyle.Primary,
                size = ButtonSize2.Small,
                onClick = onActivateClick,
            )
        } else if (walletWidgetItem.canBeArchived) {
            DSButton(
                text = stringResource(id = ResourceIds.archive_address),
                style = ButtonStyle.Secondary,
                size = ButtonSize2.Small,
                onClick = onArchiveWalletClick,
            )
        } else {
            // The amount is shown exactly as the item supplies it, with no formatting here.
            text(
                text = walletWidgetItem.amount,
                modifier = Modifier,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.medium,
                textAlign = TextAlign.Start,
            )
        }
    }
}
