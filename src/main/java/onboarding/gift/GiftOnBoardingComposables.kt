/*
 * Supplies the three screens of the gift onboarding flow as composable lambdas held on a singleton
 * object, each taking an Int that its body never reads. Every step lays out a title, a subtitle
 * and a visual in a padded column, and reports itself through trackScreen with its own step name.
 * Steps one and two centre their visual in the height left below the text, while step three fills
 * the height and lets its image span the width.
 */
package onboarding.gift

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lottie.simpleRepeatedLottieAnimation
import designsystem.drawables.AppDrawables as DrawableResources
import app.resources.RawResources
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import ui.tracking.trackScreen

object GiftOnBoardingComposables {

    /**
     * Callers may pass any Int, since the content is the same for every value.
     */
    val lambda1: @Composable (Int) -> Unit = {
        Column(
            modifier = Modifier
                .trackScreen("onboarding_gift_step1")
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(StringResources.onboarding_gift_title_step_1),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.h2,
            )
            text(
                text = stringResource(StringResources.onboarding_gift_subtitle_step_1),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyRegular,
            )
            // The two weighted spacers split the column's free height equally, so the animation
            // sits midway below the subtitle; spacedBy still adds 16dp on each side of every
            // spacer.
            Spacer(Modifier.weight(1f))
            // The animation is stretched to the full column width inside the horizontal padding.
            simpleRepeatedLottieAnimation(
                resourcePath = RawResources.arrow,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.weight(1f))
        }
    }

    /**
     * Same layout as the first step, with a static picture in place of the animation.
     */
    val lambda2: @Composable (Int) -> Unit = {
        Column(
            modifier = Modifier
                .trackScreen("onboarding_gift_step2")
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(StringResources.onboarding_gift_title_step_2),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.h2,
            )
            text(
                text = stringResource(StringResources.onboarding_gift_subtitle_step_2),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyRegular,
            )
            Spacer(Modifier.weight(1f))
            // A null contentDescription marks the picture as decorative for accessibility
            // services; the modifier clips it to the theme's xxs shape.
            androidx.compose.foundation.Image(
                painter = painterResource(DrawableResources.onboarding_gift_step_2),
                contentDescription = null,
                modifier = Modifier.clip(AppTheme.shapes.xxs),
            )
            Spacer(Modifier.weight(1f))
        }
    }

    /**
     * Unlike the earlier steps, this one has no weighted spacers, so the image simply follows the
     * subtitle from the top.
     */
    val lambda3: @Composable (Int) -> Unit = {
        Column(
            modifier = Modifier
                .trackScreen("onboarding_gift_step3")
                .padding(horizontal = 20.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(StringResources.onboarding_gift_title_step_3),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.h2,
            )
            text(
                text = stringResource(StringResources.onboarding_gift_subtitle_step_3),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyRegular,
            )
            // FillWidth scales the image to the column's width while keeping its aspect ratio, so
            // its height follows from the source proportions.
            androidx.compose.foundation.Image(
                painter = painterResource(DrawableResources.onboarding_gift_step_3),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = androidx.compose.ui.layout.ContentScale.FillWidth,
            )
        }
    }
}
