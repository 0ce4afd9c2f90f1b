/*
 * Renders one wallet row: an icon avatar, a single-line label, and the amount or a debited notice.
 * Selection swaps in a fixed accent icon. Debited or selected wallets color the amount with the
 * accent color, and clicks on debited wallets are dropped.
 */
package wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import designsystem.color.ColorResources
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import renrivex.items.GoRenriVexItem.GoRenriVexButton as WalletButton
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape2
import designsystem.theme.Icon2

/**
 * Wallet list item
 * @param wallet wallet to show
 * @param modifier for customizations
 * @param onItemClicked onclick lambda instance, not called for debited wallets
 */
@Composable
internal fun WalletListItem(
    wallet: WalletButton,
    modifier: Modifier = Modifier,
    onItemClicked: (WalletButton) -> Unit = {}
) {
    val icon: Icon2
    val iconBackground: Color
    val iconTint: Color

    // A selected wallet ignores its own icon and colors, showing DefaultShape2 in white on the
    // accent color.
    if (wallet.isSelected) {
        icon = DefaultShape2
        iconBackground = AppTheme.colors.content.accent
        iconTint = Color.White
    } else {
        icon = wallet.icon
        iconBackground = colorResource(wallet.iconBackground)
        iconTint = colorResource(wallet.iconTint)
    }

    // For a wallet that is not debited, balance must be non-null, or the assertion throws.
    val amount: String = if (wallet.debited) {
        stringResource(StringResources.debitedWalletAmount)
    } else {
        wallet.balance!!.format()
    }
    val textColor = if (wallet.debited || wallet.isSelected) {
        AppTheme.colors.content.accent
    } else {
        colorResource(ColorResources.walletAmountText)
    }

    // The background is applied before the click modifier and the padding after it, so the whole
    // padded row is the click target.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.surface)
            .clickableRipple {
                if (!wallet.debited) {
                    onItemClicked(wallet)
                }
            }
            .padding(vertical = 16.dp)
    ) {

        IconAvatar(
            icon = icon,
            size = IconSize.Large,
            modifier = Modifier.size(36.dp),
            backgroundColor = iconBackground,
            tint = iconTint
        )

        // Weight 1 gives the label all width left over after the avatar and amount, so a long
        // label is ellipsized while the amount keeps its own width.
        text(
            text = wallet.itemLabel,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.body.large.regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The amount may wrap to two lines, unlike the label.
        text(
            text = amount,
            color = textColor,
            style = AppTheme.typography.label.medium,
            maxLines = 2
        )
    }
}
