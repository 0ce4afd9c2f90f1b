/*
 * Wraps StepperOnboardingStatic with fixed pages and a theme-colored solid background, so callers
 * pass only a modifier and one exit callback.
 */
package onboarding.gift

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import designsystem.theme.AppTheme
import onboarding.StepperOnboardingPage
import onboarding.StepperOnboardingStatic

/**
 * The gift wallet's onboarding: its three steps (GiftOnBoardingComposables). Closing it and validating the last
 * step both call onCloseOrValidateClicked.
 */
@Composable
fun GiftVoucherOnBoarding(
    modifier: Modifier = Modifier,
    onCloseOrValidateClicked: () -> Unit,
) {
    // The stepper shows the pages in this list's order, and the list is rebuilt on each
    // recomposition.
    val pages = listOf(
        StepperOnboardingPage(content = GiftOnBoardingComposables.lambda1),
        StepperOnboardingPage(content = GiftOnBoardingComposables.lambda2),
        StepperOnboardingPage(content = GiftOnBoardingComposables.lambda3),
    )
    // The button style, starting page and last-button text are omitted here, so
    // StepperOnboardingStatic's defaults apply to them.
    StepperOnboardingStatic(
        backgroundBrush = SolidColor(AppTheme.colors.background.surface),
        pages = pages,
        onCloseClicked = onCloseOrValidateClicked,
        onValidateClicked = onCloseOrValidateClicked,
        modifier = modifier,
    )
}
