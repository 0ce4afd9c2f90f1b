/*
 * Draws a clickable top-up promotion card and reports taps through onClicked, holding no state of
 * its own. A left column shows a title and an action label over a vertical accent gradient. On the
 * right, two 100 dp tiles are stacked, and the front one is tilted to show a wallet icon, a
 * balance label and an amount. The whole card is clipped to the medium shape.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils

import app.ui.list2.IconAvatar
import app.ui.common.clickableRipple
import app.resources2.StringResources.ResourceIds
import app.ui.sizes.IconSize
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents

/**
 * The caller's modifier is applied first, so any size or outer padding it sets sits outside the
 * clip, the ripple and the gradient.
 */
@Composable
fun LorriLixBalance(onClicked: () -> Unit, modifier: Modifier = Modifier) {
    // This is the same colour the wallet avatar uses as its background, so the avatar matches the
    // top of the card.
    val gradientTopColor = AppTheme.colors.accent().highlight().background().primary()
    // The gradient ends in the same colour darkened by 30% towards black.
    val gradientBottomColor = Color(ColorUtils.blendARGB(gradientTopColor.toArgb(), Color.Black.toArgb(), 0.30f))

    // Clipping comes before clickableRipple so the ripple stays inside the rounded corners, not
    // the bounding rectangle.
    Box(
        modifier = modifier
            .clip(AppTheme.shapes.medium())
            .clickableRipple(onClick = onClicked)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        gradientTopColor,
                        gradientBottomColor
                    )
                ),
                shape = AppTheme.shapes.medium()
            )
    ) {
        Row(Modifier.padding(20.dp), horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            // With weight(1f), the text column takes the width left after the fixed 100 dp tile
            // stack, so long text wraps instead of pushing the tiles out.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The title uses inverse text colours because it sits on the accent gradient
                // rather than on a surface colour.
                text(
                    stringResource(ResourceIds.currency_topup_title),
                    color = AppTheme.colors.text().inverse().secondary(),
                    style = AppTheme.typography.heading().medium()
                )

                // This label only looks like a button; it has no click handler, and taps go to the
                // card's ripple.
                Box(Modifier.background(AppTheme.colors.fill().overlay().primary(), AppTheme.shapes.small())) {
                    text(
                        stringResource(ResourceIds.currency_topup_action),
                        Modifier.padding(16.dp, 6.dp),
                        color = AppTheme.colors.text().inverse().primary(),
                        style = AppTheme.typography.label().regular()
                    )
                }
            }

            // The children are drawn in order, so the plain tile sits behind the rotated one and
            // shows at the corners where the front tile is turned.
            Box {
                Box(Modifier.background(AppTheme.colors.surface().secondary(), AppTheme.shapes.medium()).size(100.dp))
                // Rotation is applied before background and size, so the tile and its content are
                // drawn turned 15 degrees. Layout still reserves an upright 100 dp square, and the
                // padding falls inside that square.
                Column(
                    Modifier.rotate(15f).background(AppTheme.colors.surface().tertiary(), AppTheme.shapes.medium())
                        .size(100.dp).padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconAvatar(
                        Icon2.Wallet,
                        size = IconSize.Tiny,
                        tint = AppTheme.colors.accent().highlight().content().primary(),
                        backgroundColor = AppTheme.colors.accent().highlight().background().primary()
                    )
                    text(
                        stringResource(ResourceIds.currency_topup_balance),
                        color = AppTheme.colors.text().muted(),
                        style = AppTheme.typography.body().regular(),
                        textAlign = TextAlign.Center,
                    )
                    // The amount is a fixed literal, not a live balance.
                    text(
                        PriceWithCents(4939, Currency.EUR).format(),
                        color = AppTheme.colors.text().emphasis(),
                        style = AppTheme.typography.body().regular()

                    )
                }
            }
        }
    }
}
