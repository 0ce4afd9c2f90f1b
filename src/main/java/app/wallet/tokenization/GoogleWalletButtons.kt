/*
 * Renders the add-to-Google-Wallet control from a nullable AddToWalletState.
 * GoogleWalletButtonWithStatus chooses between a circle-shaped branded button and an info banner.
 * The private button draws either a spinner or the Google Pay logo beside a fixed label. Null,
 * Loading and CanAdd all show the button, while Added and CannotAdd show banners. The click
 * callback is therefore reachable only while no state is known, adding is possible or loading is
 * in progress.
 */
package app.wallet.tokenization

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.theme.AppTheme
import designsystem.drawables.AppDrawables as Drawables

/**
 * Dark fill and grey outline, given as RGB components, used only by the branded button below.
 */
private val buttonBackground = Color(31, 31, 31)
private val buttonBorder = Color(116, 119, 117)

@Composable
private fun GooglePayBrandedButton(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val shape = CircleShape
    val dpSize = DpSize(30.dp, 26.dp)
    // Order matters: background and border are drawn before clip, and the ripple comes after clip
    // so it stays inside the circle. Padding comes last, so the 12.dp inset lies inside the
    // clickable, bordered area.
    val buttonModifier = modifier
        .background(buttonBackground, shape)
        .border(1.dp, buttonBorder, shape)
        .clip(shape)
        .clickableRipple(color = Color.White, onClick = onClick)
        .padding(12.dp)

    Row(
        modifier = buttonModifier,
        horizontalArrangement = Arrangement.spacedBy(
            8.dp,
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Animates the swap between spinner and logo when isLoading changes. Both share the same
        // 30 by 26 dp size, so the label beside them keeps its place.
        AnimatedContent(isLoading) { isLoading ->
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dpSize),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Image(
                    painter = painterResource(Drawables.googlePayLogo),
                    modifier = Modifier.size(dpSize),
                    contentDescription = null,
                )
            }
        }
        text(
            text = stringResource(StringResources.ResourceIds.addToGoogleWallet),
            color = Color.White,
            style = AppTheme.typography.button.regular,
        )
    }
}

@Composable
internal fun GoogleWalletButtonWithStatus(
    status: AddToWalletState?,
    modifier: Modifier = Modifier,
    onAddToGPayClick: () -> Unit,
) {
    when (status) {
        // Null is grouped with CanAdd, so before any state arrives the button shows without a
        // spinner; only Loading sets isLoading.
        AddToWalletState.Loading,
        AddToWalletState.CanAdd,
        null -> GooglePayBrandedButton(
            isLoading = status == AddToWalletState.Loading,
            modifier = modifier,
            onClick = onAddToGPayClick
        )

        AddToWalletState.CannotAdd -> infoText(
            description = stringResource(StringResources.ResourceIds.walletCannotAdd),
            modifier = modifier,
            bannerStyle = BannerStyle.CRITICAL
        )

        // Added replaces the button with a success banner, so the click handler can no longer be
        // triggered.
        AddToWalletState.Added -> infoText(
            description = stringResource(StringResources.ResourceIds.walletCardAdded),
            modifier = modifier,
            bannerStyle = BannerStyle.SUCCESS
        )
    }
}
