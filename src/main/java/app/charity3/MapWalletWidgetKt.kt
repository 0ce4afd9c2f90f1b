/*
 * Shows a wallet's artwork in a rounded, bordered box, with an optional small button overlaid in
 * the bottom-end corner. MapWalletWidget picks the drawable from the wallet type and draws it
 * full-width. It adds MapWalletWidgetButton only when an onClick is supplied, and that button is
 * the only clickable part. Nothing is remembered between recompositions.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlin.Unit

@Composable
fun MapWalletWidget(
    walletType: WalletType,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The same shape is used for both clip and border, so the outline follows the clipped corners.
    val cornerRadius = AppTheme.shapes.medium
    // Wallet types without their own artwork fall back to the gift image.
    val resId = when (walletType) {
        WalletType.GIFT -> DrawableRes2.giftImage
        WalletType.MOBILITY -> DrawableRes2.mobilityImage
        else -> DrawableRes2.giftImage
    }
    Box(
        modifier = modifier
            .clip(cornerRadius)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.primary,
                shape = cornerRadius
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A null contentDescription marks the image as decorative for accessibility. Crop fills
        // the full width, and the Box takes its height from the image.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // When onClick is null, no button is drawn and the widget has no click handling at all.
        onClick?.let {
            MapWalletWidgetButton(
                onClick = it,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

@Composable
private fun MapWalletWidgetButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cornerRadius = AppTheme.shapes.small
    // Modifier order matters here. The first 8dp padding acts as a margin from the box edges.
    // clickableRipple comes after clip, so the ripple stays inside the rounded shape. The final
    // 4dp padding lies inside the clickable area, so the whole pill responds to taps.
    Row(
        modifier = modifier
            .padding(8.dp)
            .clip(cornerRadius)
            .background(AppTheme.colors.background.primary)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.primary,
                shape = cornerRadius
            )
            .clickableRipple(onClick = onClick)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and the label both use the secondary-button content colour, so the pill reads
        // as a secondary button over the image.
        IconAvatar(
            size = IconSize.Micro,
            icon = Icon2.Plans,
            tint = AppTheme.colors.button.secondary.enabled.content,
            backgroundColor = AppTheme.colors.background.primary,
        )
        text(
            text = stringResource(StringResources.mapWalletWidgetButton),
            color = AppTheme.colors.button.secondary.enabled.content,
            modifier = Modifier.padding(horizontal = 6.dp),
            style = AppTheme.typography.label.bold
        )
    }
}
