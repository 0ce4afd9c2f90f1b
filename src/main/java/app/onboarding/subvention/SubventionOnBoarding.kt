/*
 * Builds a static stepper onboarding from three fixed step contents and draws it on the theme's
 * surface colour, passing the caller's modifier through unchanged.
 */
package app.onboarding.subvention

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import designsystem.theme.AppTheme
import onboarding.StepperOnboardingPage
import onboarding.StepperOnboardingStatic

/**
 * The subvention wallet's onboarding: its three steps (SubventionOnBoardingSingletons). Closing it and validating
 * the last step both call onCloseOrValidateClicked.
 */
@Composable
fun SubventionOnBoarding(
    modifier: Modifier = Modifier,
    onCloseOrValidateClicked: () -> Unit,
) {
    // The page list is not remembered, so a new list is built on every recomposition.
    val pages = listOf(
        StepperOnboardingPage(content = SubventionOnBoardingSingletons.step1Lambda),
        StepperOnboardingPage(content = SubventionOnBoardingSingletons.step2Lambda),
        StepperOnboardingPage(content = SubventionOnBoardingSingletons.step3Lambda),
    )
    // The brush reads AppTheme during composition, so the background follows the active theme.
    StepperOnboardingStatic(
        backgroundBrush = SolidColor(AppTheme.colors.background.surface),
        pages = pages,
        onCloseClicked = onCloseOrValidateClicked,
        onValidateClicked = onCloseOrValidateClicked,
        modifier = modifier,
    )
}
