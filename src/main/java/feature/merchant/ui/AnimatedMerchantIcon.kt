/*
 * Draws a merchant's current icon in a medium, rounded tile whose background colour follows that
 * icon. When the icon index moves on, the colour fades over 500 ms and the image swaps with a
 * vertical slide and fade. An optional content slot is overlaid at the bottom-end corner.
 */
package feature.merchant.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import app.ui.sizes.IconSize
import core.merchant.Merchant
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun AnimatedMerchantIcon(
    merchant: Merchant,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null
) {
    // Cycles through the merchant's icons by the current index.
    val icon = merchant.icons[merchant.iconIndex % merchant.icons.size]
    // The icon above is chosen by modulo, so index 5 with 3 icons gives icons[2]; this means icons
    // must not be empty. Each new icon retargets this colour tween.
    val merchantBackgroundColor by
        animateColorAsState(
            targetValue = icon.merchantIconBackgroundColor(),
            animationSpec = tween(durationMillis = 500),
            label = "background color"
        )

    Box(
        modifier =
            modifier
                .size(IconSize.Medium.size)
                .background(merchantBackgroundColor, AppTheme.shapes.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // The transition is keyed on the icon itself, so it runs only when the chosen icon
        // changes. The new image enters from below while the old one slides down and fades out.
        AnimatedContent(
            targetState = icon,
            transitionSpec = {
                (slideInVertically { it } + fadeIn()) togetherWith
                    (slideOutVertically { it } + fadeOut())
            },
            label = "icon",
            content = { targetIcon ->
                Image(
                    painter = targetIcon.painter(),
                    contentDescription = null,
                    modifier =
                        Modifier.size(IconSize.Medium.size).padding(IconSize.Medium.padding),
                    colorFilter = ColorFilter.tint(AppTheme.colors.icon.tint),
                )
            }
        )

        // The slot sits in its own box at the bottom-end corner and is drawn over the icon because
        // it comes after it.
        if (content != null) {
            Box(modifier = Modifier.align(Alignment.BottomEnd)) { content() }
        }
    }
}

/**
 * Maps each merchant icon to a subtle brand background; the neutral icon and any other icon fall
 * back to the surface container colour.
 */
@Composable
fun Icon2.merchantIconBackgroundColor(): Color =
    when (this) {
        Icon2.MerchantPrimary -> AppTheme.colors.brand.primary.subtle.background
        Icon2.MerchantSecondary -> AppTheme.colors.brand.secondary.subtle.background
        Icon2.MerchantTertiary -> AppTheme.colors.brand.tertiary.subtle.background
        Icon2.MerchantNeutral -> AppTheme.colors.surface.container
        else -> AppTheme.colors.surface.container
    }
