/*
 * Defines the content of two onboarding steps as composable lambdas on a singleton object, with no
 * state of their own. Step one shows the transport list at full width. Step two stacks a title, a
 * description and a rounded image in a padded column tagged for screen tracking.
 */
package mobility.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources as StringResources2
import app.text.text
import designsystem.theme.AppTheme
import composables.Transports as TransportList
import ui.tracking.trackScreen

@Suppress("ktlint:standard:function-naming")
object OnboardingComposables {

    /**
     * Full width plus 12dp padding above and below lets the list span its container with space
     * around it.
     */
    val stepOneContent: @Composable () -> Unit = {
        TransportList(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
        )
    }

    /**
     * Tracking is applied before the padding. The 16dp spacing applies between every child,
     * including both spacers.
     */
    val stepTwoContent: @Composable (Int) -> Unit = {
        Column(
            modifier =
                Modifier
                    .trackScreen("onboarding_mobility_step2")
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(StringResources2.onboardingMobilityStepTwoTitle),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.large,
            )
            text(
                text = stringResource(StringResources2.onboardingMobilityStepTwoDescription),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.paragraph.regular,
            )
            // This spacer and the one at the bottom have equal weights, so they share the leftover
            // height evenly and centre the image box vertically between the text and the column's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The align modifier overrides the box's TopStart default, so the image is
                // centred. A null content description marks it as decorative for accessibility.
                Image(
                    painterResource(DrawableRes2.onboardingMobilityStepTwo),
                    null,
                    Modifier
                        .align(alignment = Alignment.Center)
                        .clip(AppTheme.shapes.medium),
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
