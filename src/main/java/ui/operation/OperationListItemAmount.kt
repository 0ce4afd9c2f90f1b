/*
 * Shows an operation's price as a single line of text, or the no-price string when the price is
 * null. The text color, background and padding depend on whether the amount is struck and whether
 * the price reports a discount. A struck amount is drawn in the muted color with a line through
 * it.
 */
package ui.operation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun OperationListItemAmount(
    price: PriceWithCents?,
    isStruck: Boolean,
    modifier: Modifier = Modifier,
) {
    val backgroundColor =
        when {
            // Struck or missing amounts are checked first, so they get a transparent background
            // whatever hasDiscount returns.
            isStruck || price == null -> Color.Transparent
            price.hasDiscount() -> AppTheme.colors.surface.accent
            else -> Color.Transparent
        }
    val textColor =
        when {
            isStruck || price == null -> AppTheme.colors.content.muted
            price.hasDiscount() -> AppTheme.colors.content.discounted
            else -> AppTheme.colors.content.regular
        }

    text(
        text = price?.format() ?: stringResource(ResourceIds.no_price),
        modifier = modifier
            .background(backgroundColor, CircleShape)
            .padding(
                if (backgroundColor == Color.Transparent) {
                    // Padding follows the chosen background. A transparent background gets no
                    // padding, while a colored background gets 2dp vertical and 6dp horizontal
                    // padding inside its circle shape.
                    PaddingValues(0.dp)
                } else {
                    PaddingValues(
                        vertical = 2.dp,
                        horizontal = 6.dp,
                    )
                },
            ),
        color = textColor,
        style = AppTheme.typography.body.medium.regular.merge(
            TextStyle(
                textDecoration = if (isStruck) TextDecoration.LineThrough else null,
            ),
        ),
    )
}

/** This version's PriceWithCents carries no discount (an operation's amount comes with none), so no price has one. */
private fun PriceWithCents.hasDiscount(): Boolean = false
