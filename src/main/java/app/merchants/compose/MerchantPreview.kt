/*
 * Draws a tappable preview card for one merchant: a sheet thumb, an icon and title row with a
 * favorite toggle, the merchant's wallets and, for some merchants, a benefit panel. The card keeps
 * no state of its own. Every visual choice is read from the Merchant passed in, and each user
 * action calls one of three callbacks with that same merchant. The favorite look therefore changes
 * only when the caller recomposes with an updated Merchant.
 */
package app.merchants.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import cta.ButtonSize2
import cta.DSButton
import core.merchant.Merchant
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape7
import designsystem.theme.FilledShape6
import designsystem.theme.Icon2
import feature.merchant.ui.AnimatedMerchantIcon
import feature.merchant.ui.MerchantWallets

/**
 * The caller's modifier is applied first, before the internal padding, shadow and background, so
 * any size the caller sets includes the 20dp side margins.
 */
@Composable
fun MerchantPreview(
    merchant: Merchant,
    onMerchantPreviewClick: (Merchant) -> Unit,
    onFavoriteClick: (Merchant) -> Unit,
    onBenefitLabelClick: (Merchant) -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order sets the layout: the first padding sits outside the shadow and background, so
    // it acts as a margin. The last padding comes after clickableRipple, so the 8dp gap below the
    // last child still counts as a tap on the card.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .shadow(
                elevation = 6.dp,
                shape = AppTheme.shapes.medium
            )
            .background(AppTheme.colors.background.surface, AppTheme.shapes.medium)
            .clickableRipple(onClick = { onMerchantPreviewClick(merchant) })
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Sheet thumb
        DSThumb(
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.CenterHorizontally)
        )

        // Merchant icon and title
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedMerchantIcon(merchant)
            // weight(1f) gives the title column whatever width is left once the icon and favorite
            // avatar are measured, so a long name wraps rather than pushing the favorite button
            // out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Long names are cut to three lines with an ellipsis.
                text(
                    text = merchant.name,
                    color = AppTheme.colors.content.defaultColor,
                    style = AppTheme.typography.title.large,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
                // The subtitle sets no line limit, so a long subtitle makes the card taller.
                text(
                    text = merchant.getSubtitle(),
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.colors.content.subdued,
                    style = AppTheme.typography.body.regular,
                )
            }
            // Only the background color animates when isFavorite flips; the icon and tint below
            // are plain if-expressions and switch at once.
            val backgroundColor by animateColorAsState(
                if (merchant.isFavorite) AppTheme.colors.content.primary else AppTheme.colors.background.surface
            )
            val icon = if (merchant.isFavorite) FilledShape6 else DefaultShape7
            val colorFilter = if (merchant.isFavorite) AppTheme.colors.content.above.primary else
                AppTheme.colors.content.subdued

            // This avatar has its own clickable inside the card's clickable, so a tap on it is
            // handled as a favorite toggle by onFavoriteClick.
            IconAvatar(
                icon = icon,
                size = IconSize.Small,
                backgroundColor = backgroundColor,
                tint = colorFilter,
                modifier = Modifier.clickableRipple(
                    onClick = { onFavoriteClick(merchant) }
                )
            )
        }

        // Merchant wallets
        MerchantWallets(merchant = merchant)

        // Merchant contains gift wallet
        if (merchant.hasBelteTix()) {
            // The border is drawn between the 8dp outer padding and the 16dp inner padding, so it
            // is inset from the card edges and keeps space around its content.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .border(1.dp, AppTheme.colors.feature.benefits.border.default, AppTheme.shapes.small)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The content description is null, so the icon is treated as decorative
                        // and the benefit text beside it carries the meaning.
                        Image(
                            painter = Icon2.VelreNex.painter(),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(AppTheme.colors.feature.benefits.icon.default)
                        )
                        text(
                            text = stringResource(StringResources.ResourceIds.benefitInfo),
                            color = AppTheme.colors.content.defaultColor,
                            style = AppTheme.typography.body.regular
                        )
                    }
                    // The button fills the weighted column's width and reports its tap through
                    // onBenefitLabelClick with the same merchant.
                    DSButton(
                        text = stringResource(StringResources.ResourceIds.benefitButton),
                        onClick = { onBenefitLabelClick(merchant) },
                        size = ButtonSize2.Small,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
