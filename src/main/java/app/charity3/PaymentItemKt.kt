/*
 * Draws one wallet payment entry as a column: a row holding an avatar with a small
 * transaction-icon badge beside a text block, then an optional pair of action buttons. PaymentItem
 * is the only public entry point and hands the same TransactionItem to each private composable,
 * which each read only their own fields. Button clicks are not handled here; each button passes
 * the item's stored WalletScreenAction back to the matching callback supplied by the caller.
 */
package app.charity3

import designsystem.color.ColorResources as ColorRes
import app.operations.PaymentItem as TransactionItem
import app.operations.WalletScreenAction
import app.text.text
import app.ui.list2.Avatar
import app.ui.sizes.IconSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import coil.compose.AsyncImage
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * Shared by the avatar and its badge so both take their dimensions from the same IconSize.Large
 * preset.
 */
private val size = IconSize.Large

@Composable
fun PaymentItem(
    item: TransactionItem,
    onPositiveButtonClicked: (WalletScreenAction) -> Unit,
    onNegativeButtonClicked: (WalletScreenAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier =
            modifier
                .background(AppTheme.colors.background.primary)
                .padding(vertical = 8.dp, horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The avatar comes first in the row, so it sits at the start, with the text block 24dp
            // after it.
            PaymentItemAvatar(item)
            PaymentItemContent(item)
        }
        // Placed outside the row, so the buttons span below both avatar and text; this call may
        // draw nothing at all.
        PaymentItemButtons(item, onPositiveButtonClicked, onNegativeButtonClicked)
    }
}

@Composable
private fun PaymentItemAvatar(item: TransactionItem) {
    Avatar(
        modifier = Modifier.size(size.avatarSize),
        bottomEnd = { PaymentItemAvatarBadge(item) }
    ) {
        AsyncImage(item.avatarUrl, null)
    }
}

@Composable
private fun PaymentItemAvatarBadge(item: TransactionItem) {
    // The background is drawn before the 2dp padding, so a circular ring of the primary background
    // colour shows around the icon.
    val bgModifier = Modifier
        .size(size.badgeSize)
        .background(AppTheme.colors.background.primary, CircleShape)
        .padding(2.dp)

    Box(
        modifier = bgModifier,
        contentAlignment = Alignment.TopStart
    ) {
        val fillModifier = Modifier.fillMaxSize()
        Image(
            modifier = fillModifier,
            painter = painterResource(item.transactionIconResId),
            contentDescription = null
        )
    }
}

@Composable
private fun PaymentItemButtons(
    item: TransactionItem,
    onPositiveButtonClicked: (WalletScreenAction) -> Unit,
    onNegativeButtonClicked: (WalletScreenAction) -> Unit
) {
    // Buttons are shown only when both labels and both actions are present
    val negativeButtonLabel = item.negativeButtonLabel
    val negativeButtonAction = item.negativeButtonAction
    // An empty label is treated the same as a null one, and returning here emits no Row, so no
    // space is reserved for the buttons.
    if (negativeButtonLabel.isNullOrEmpty() || negativeButtonAction == null) return
    val buttonLabel = item.buttonLabel
    val buttonAction = item.buttonAction
    if (buttonLabel.isNullOrEmpty() || buttonAction == null) return

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons have weight 1f, so they split the row width equally; the negative one is on
        // the left and uses the Text style.
        DSButton(
            modifier = Modifier.weight(1f),
            text = negativeButtonLabel,
            style = ButtonStyle.Text,
            onClick = { onNegativeButtonClicked.invoke(negativeButtonAction) })
        DSButton(
            modifier = Modifier.weight(1f),
            text = buttonLabel,
            onClick = { onPositiveButtonClicked.invoke(buttonAction) })
    }
}

@Composable
private fun PaymentItemContent(item: TransactionItem) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PaymentItemContentTitle(item)
        // A null description still emits a text element with an empty string, unlike the expiry
        // subtitle below, which is skipped entirely when null.
        text(
            text = item.description ?: "",
            style = AppTheme.typography.body.small.regular,
            color = AppTheme.colors.text.secondary
        )
        item.expiracySubtitle?.let {
            text(
                text = it,
                style = AppTheme.typography.body.small.regular,
                color = AppTheme.colors.text.tertiary
            )
        }
    }
}

@Composable
private fun PaymentItemContentTitle(item: TransactionItem) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Its weight of 1f gives the name all the width the amount does not use, which pushes the
        // amount to the end of the row; alignByBaseline on both texts lines up their baselines.
        text(
            modifier = Modifier
                .alignByBaseline()
                .weight(1f),
            text = item.name ?: "",
            style = AppTheme.typography.body.large.regular,
            color = colorResource(item.nameTextColor)
        )

        val amountBgModifier =
            Modifier
                .background(
                    color = colorResource(ColorRes.amountBackground),
                    shape = AppTheme.shapes.small
                )
                .padding(horizontal = 6.dp, vertical = 2.dp)

        // alignByBaseline is applied first; the pill background and padding are chained on only
        // when item.amountBackground is non-null, and their colour always comes from
        // ColorRes.amountBackground.
        val amountBgModifier2 =
            Modifier
                .alignByBaseline()
                .then(
                    if (item.amountBackground != null) amountBgModifier else Modifier
                )

        // When isAmountStrikeThrough is true, the amount is drawn with a line through it;
        // otherwise it has no decoration.
        text(
            modifier = amountBgModifier2,
            text = item.amount ?: "",
            style = AppTheme.typography.body.large.regular,
            color = colorResource(item.amountTextColor),
            textDecoration = if (item.isAmountStrikeThrough) TextDecoration.LineThrough else null
        )
    }
}
