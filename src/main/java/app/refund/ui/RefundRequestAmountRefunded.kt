/*
 * Shows a refunded amount through a plural string resource, in the theme's high-emphasis colour.
 */
package app.refund.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.text.Text
import app.resources2.StringResources.ActivityPlurals
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents
import ui.resources.quantityStringResource

@Composable
fun RefundRequestAmountRefunded(amount: PriceWithCents, modifier: Modifier = Modifier) {
    // The plural quantity is amount.cents / 100 with integer division, so 250 gives 2 and
    // remainders below 100 are dropped; the formatted price is the string's argument.
    Text(
        text = quantityStringResource(
            ActivityPlurals.amountRefunded,
            amount.cents / 100,
            amount.format(),
        ),
        color = AppTheme.colors.text.onSurfaceHigh,
        style = AppTheme.typography.headlineSmall.medium,
        modifier = modifier,
    )
}
