/*
 * Renders one row of an operations list in Compose from a single OperationItem, with an avatar
 * next to a column of details and no state of its own. OperationListItem is the public entry
 * point. It hands the top line to OperationItemTitleRow, which draws the amount through
 * OperationItemAmount. Below that come a caption row, an optional expiry line and optional
 * call-to-action buttons. A tap on the row goes to onItemClicked, and a tap on a CTA goes to
 * onCtaClicked with that tag.
 */
package ui.operation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.operations.OperationItem
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.OperationTag

@Composable
private fun OperationItemAmount(
    item: OperationItem,
    style: TextStyle,
) {
    // the amount gets a pill background only for the known price background resources
    val backgroundColor: Color = when (item.transactionPriceBackgroundRes) {
        DrawableRes2.priceBackgroundAccent -> AppTheme.colors.surface()
            .accent()
        DrawableRes2.priceBackgroundMuted -> AppTheme.colors.container()
            .muted()
        else -> Color.Transparent
    }

    // Padding follows the background: a transparent amount gets no inset so it lines up with plain
    // text, while a pill, for example the muted one, gets 8dp horizontal and 2dp vertical padding.
    val horizontalPadding = if (backgroundColor == Color.Transparent) 0.dp else 8.dp
    val verticalPadding = if (backgroundColor == Color.Transparent) 0.dp else 2.dp
    // Background comes before padding so the CircleShape fills the padded area, turning a wide
    // amount into a rounded pill; the strike-through is merged into the caller's style only when
    // isAmountStrike is set, and merging a null decoration keeps whatever decoration the style
    // already had.
    text(
        text = item.amount,
        modifier = Modifier
            .background(color = backgroundColor, shape = CircleShape)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        color = colorResource(item.amountTextColorRes),
        style = style.merge(TextStyle(textDecoration = if (item.isAmountStrike) TextDecoration.LineThrough else null)),
    )
}

@Composable
private fun OperationItemTitleRow(item: OperationItem) {
    Row(
        horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The title and the amount share this one style so both read at the same size and weight.
        val style = AppTheme.typography.text()
            .title()
            .regular()
        // Weight 1f gives the title only the width left after the amount is measured, so a long
        // title wraps to two lines and ellipsizes instead of pushing the amount out of the row.
        text(
            text = item.title,
            modifier = Modifier.weight(1f),
            color = colorResource(item.mainInformationTextColor),
            style = style,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        OperationItemAmount(item, style)
    }
}

@Composable
fun OperationListItem(
    item: OperationItem,
    onItemClicked: () -> Unit,
    onCtaClicked: (OperationTag.Cta) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background and click handling come before padding, so the ripple and surface colour cover
    // the whole padded row and not just its content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface()
                .base())
            .clickableRipple(
                onClick = onItemClicked,
            )
            .padding(
                horizontal = 20.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // avatar
        OperationItemAvatar(item)
        // information
        Column(
            modifier = Modifier.align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OperationItemTitleRow(item = item)
            //additional = subtitle + cashback, refund, ...
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // An in-progress operation puts an alert-coloured label and a separator dot ahead
                // of the subtitle on the same line.
                if (item.inProgress) {
                    text(
                        text = stringResource(ResourceIds.operationInProgress),
                        color = AppTheme.colors.content()
                            .alert(),
                        style = AppTheme.typography.text()
                            .caption()
                            .regular(),
                    )
                    text(
                        text = " • ",
                        color = AppTheme.colors.content()
                            .subtle(),
                        style = AppTheme.typography.text()
                            .caption()
                            .regular(),
                    )
                }
                // The subtitle's weight takes the free space, which pushes the cashback, refund
                // and top-up elements to the end of the row.
                text(
                    text = item.subtitle,
                    color = AppTheme.colors.content()
                        .secondary(),
                    style = AppTheme.typography.text()
                        .caption()
                        .regular(),
                    modifier = Modifier.weight(1f),
                )
                OperationCashbackChip(
                    label = item.amountCashback,
                    cashbackWidget = item.cashbackWidget,
                )
                OperationRefundChip(
                    label = item.amountRefund,
                )
                // Top-up images are drawn only when there is both a non-empty top-up text and a
                // non-empty image list; if either is null or empty, nothing is shown.
                item.amountTopup.let { topup ->
                    if (!topup.isNullOrEmpty() && !item.topupImages.isNullOrEmpty()) {
                        OperationTopupImages(
                            storyCategories = item.topupImages,
                            subName = item.amountTopup,
                        )
                    }
                }
            }
            // The expiry line appears on its own row only when the item has one.
            item.expiracySubtitle?.let {
                text(
                    text = it,
                    color = AppTheme.colors.content()
                        .alert(),
                    style = AppTheme.typography.text()
                        .caption()
                        .regular(),
                )
            }
            // When the CTA list is empty, no CTA row and no top padding are added, so the item
            // stays compact.
            if (item.ctas.isNotEmpty()) {
                OperationCtas(
                    ctas = item.ctas,
                    onClick = onCtaClicked,
                    modifier = Modifier.padding(top = 4.dp), // Add space between subtitle and ctas
                )
            }
        }
    }
}
