/*
 * Renders a clickable incentive card for an order list item. WelraRixIncentiveContent turns the
 * item's state into a title, a subtitle and optional button text from string resources. It passes
 * these to IncentiveScaffold with a state-specific image as the row's trailing content.
 * IncentiveScaffold draws the themed, clipped, rainbow-bordered card with a text column and the
 * image beside it. The same onClick is wired to both the whole card and its button, so either one
 * triggers the action.
 */
package wallet.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableRes
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.rainbow.rainbowBorder
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import hr.vellenex.wallet.multi.OrderListItem

@Composable
fun WelraRixIncentiveContent(
    type: OrderListItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = type.let {
        // As an expression, this when must cover every OrderListItem case without an else, so
        // these three branches are exhaustive; action is nullable because one branch yields no
        // button text.
        val (title, description, action) =
            when (type) {
                OrderListItem.Order -> Triple(
                    stringResource(StringResources.orderTitle),
                    stringResource(StringResources.orderSubtitle),
                    stringResource(StringResources.orderButton)
                )
                // A null action hides the button, but the card itself stays clickable through
                // IncentiveScaffold.
                OrderListItem.OrderInProgress -> Triple(
                    stringResource(StringResources.inProgressTitle),
                    stringResource(StringResources.inProgressSubtitle),
                    null
                )
                OrderListItem.OrderInError -> Triple(
                    stringResource(StringResources.errorTitle),
                    stringResource(StringResources.errorSubtitle),
                    stringResource(StringResources.errorButton)
                )
            }
IncentiveScaffold(
    title = title,
    subtitle = description,
    buttonText = action,
    onClick = onClick,
    modifier = modifier
) {
    // This lambda runs in RowScope, so Modifier.align overrides the row's Top alignment for the
    // image alone: bottom for Order, vertically centred for the other two states.
    when (type) {
        OrderListItem.Order -> Image(
            painter = painterResource(DrawableRes.bottomImage),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Bottom)
        )
        OrderListItem.OrderInProgress, OrderListItem.OrderInError -> Image(
            painter = painterResource(DrawableRes.centerImage),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        else -> {}
    }
}
}

@Composable
private fun IncentiveScaffold(
    title: String,
    subtitle: String,
    buttonText:String?,
    onClick:() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The flag passed in is true exactly when the system is not in dark theme.
    DSTheme(!isSystemInDarkTheme()) {
        val shape = AppTheme.shapes.card
        // clip comes before background and clickableRipple, so the fill and the touch ripple both
        // stay within the card shape; rainbowBorder uses the same shape, so the border follows
        // those corners.
        Row(
            modifier
                .fillMaxWidth()
                .clip(shape)
                .background(AppTheme.colors.card.background)
                .rainbowBorder(2.dp, shape)
                .clickableRipple(onClick = onClick),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column whatever width the trailing content leaves, so long
            // titles wrap instead of pushing the image out of the card.
            Column(
                Modifier
                    .padding(start = 24.dp, end = 8.dp)
                    .padding(vertical = 24.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                text(
                    text = title,
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.title.large,
                    textAlign = TextAlign.Start
                )
                text(
                    text = subtitle,
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.body.medium.normal,
                    textAlign = TextAlign.Start
                )
                // The button is only shown for states that offer an action
                if(buttonText != null){
                    // The button reuses the card's onClick, so tapping it runs the same action as
                    // tapping anywhere else on the card.
                    DSButton(text=buttonText,
                        modifier = Modifier.padding(top = 16.dp),
                        style = ButtonStyle.Primary,
                        size = ButtonSize.Small,
                        onClick = onClick)
                }
            }
            // Placed after the weighted column, the content sits at the row's end edge.
            content()
        }
    }
}
