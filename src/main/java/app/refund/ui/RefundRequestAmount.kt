/*
 * Shows a refund amount as one text, formatted by PriceWithCents.format(), in the theme's
 * high-emphasis colour and small headline style.
 */
package app.refund.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.text.Text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun RefundRequestAmount(amount: PriceWithCents, modifier: Modifier = Modifier) {
    Text(
        text = amount.format(),
        color = AppTheme.colors.text.onSurfaceHigh,
        style = AppTheme.typography.headlineSmall.regular,
        modifier = modifier,
    )
}
