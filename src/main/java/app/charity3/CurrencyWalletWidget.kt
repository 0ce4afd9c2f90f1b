/*
 * Draws a fixed-height card with two tappable icon-and-label buttons, one for credit and one for
 * payment, spaced evenly in a row. The public composable sets the card's shape, background and
 * border, then hands each button its icon, string resource and callback. The private button
 * composable lays these out in a column. No state is held here: each tap goes straight to the
 * lambda the caller passed in.
 */
package app.charity3

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.theme.PaymentList

@Composable
fun CurrencyWalletWidget(
    onCreditClicked: () -> Unit,
    onPaymentClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shapes.large
    // Clip comes before background, so the fill is cut to the rounded shape, and the border is
    // drawn on top with the same shape. The height is fixed at 150 dp, so the buttons are centered
    // vertically inside it.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(150.dp)
                .clip(shape)
                .background(AppTheme.colors.surface.background)
                .border(1.dp, AppTheme.colors.outline.main, shape),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CurrencyWalletWidgetButton(
            icon = PaymentList,
            label = StringResources.ResourceIds.walletCredit,
            onClick = onCreditClicked,
        )
        CurrencyWalletWidgetButton(
            icon =
                Icon2.CardUse,
            label = StringResources.ResourceIds.walletPayment,
            onClick = onPaymentClicked,
        )
    }
}

@Composable
private fun CurrencyWalletWidgetButton(
    icon: Icon2,
    @StringRes label: Int,
    onClick: () -> Unit,
) {
    val shape = AppTheme.shapes.large
    // Clipping before the clickable modifier keeps the ripple inside the rounded shape. Padding
    // after it makes the 12 dp margin part of the tap target.
    Column(
        modifier =
            Modifier
                .clip(shape)
                .clickableRipple(onClick = onClick)
                .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
    ) {
        IconAvatar(
            icon = icon,
            size = IconSize.Medium,
            tint = AppTheme.colors.primary.content.icon.primary,
        )
        text(
            text = stringResource(label),
            color = AppTheme.colors.onSurfaceVariant,
            style = AppTheme.typography.body.medium.regular,
        )
    }
}
