/*
 * Draws a merchant's map pin as a stack of layers: a background shape, a round tinted circle
 * holding the merchant's current icon, and a favourite badge in the top-end corner. The stack is
 * wrapped in markerEffects, which supplies the selection scaling, fading and click handling, and a
 * click passes the merchant to onMerchantSelected. When the icon changes, the tint fades over 500
 * ms and the new icon slides in from below while the old one slides out downward.
 */
package map.markers

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import core.merchant.MapMarker
import core.merchant.Merchant
import designsystem.theme.Icon2
import feature.merchant.ui.merchantIconBackgroundColor

@Composable
fun MerchantMarker(
    merchant: Merchant,
    onMerchantSelected: (MapMarker) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The index wraps around, so icons must be non-empty and iconIndex must not be negative. For
    // example, iconIndex 5 with 3 icons picks index 2.
    val icon = merchant.icons[merchant.iconIndex % merchant.icons.size]
    val animatedColor by animateColorAsState(
        targetValue = icon.merchantIconBackgroundColor(),
        animationSpec = tween(durationMillis = 500),
        label = "color",
    )

    // Children are drawn in order, so the badge sits above the icon circle, which sits above the
    // background.
    Box(modifier = modifier.markerEffects(merchant, onMerchantSelected)) {
        MarkerBackground(Modifier.align(Alignment.TopCenter))
        // The padding is applied before clip and size, so the clipped 38 dp circle starts 4 dp
        // below the top of the background.
        Box(
            Modifier
                .padding(top = 4.dp)
                .align(Alignment.TopCenter)
                .clip(RoundedCornerShape(50))
                .background(animatedColor)
                .size(38.dp),
        ) {
            // A transition runs only when the new icon differs by equality from the current
            // target.
            AnimatedContent(
                targetState = icon,
                transitionSpec = {
                    slideInVertically(initialOffsetY = { it }) + fadeIn() togetherWith
                        slideOutVertically(targetOffsetY = { it }) + fadeOut()
                },
                label = "target icon",
            ) { targetIcon ->
                MerchantIcon(targetIcon)
            }
        }
        // The badge fades in or out whenever isFavorite changes.
        AnimatedVisibility(
            visible = merchant.isFavorite,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            MarkerBadge()
        }
    }
}

/**
 * As an extension of AnimatedContentScope, this can only be called inside AnimatedContent's
 * content, which passes its scope on.
 */
@Composable
private fun AnimatedContentScope.MerchantIcon(icon: Icon2) = ComposableSingletons.merchantIconContent(this, icon)

@Composable
private fun AnimatedVisibilityScope.MarkerBadge() = ComposableSingletons.badgeContent(this)
