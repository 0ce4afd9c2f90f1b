/*
 * Builds a three-step onboarding flow from shared step lambdas, which the static stepper draws
 * over a solid surface-coloured background, starting at initialPage.
 */
package app.onboarding4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import designsystem.theme.AppTheme
import onboarding.StepperOnboardingPage
import onboarding.StepperOnboardingStatic
import app.onboarding4.OnboardingComposables as HomeOnBoardingLambdas

@Composable
fun HomeOnBoarding(
  onCloseClicked: () -> Unit,
  modifier: Modifier = Modifier,
  initialPage: Int = 0,
) {
  val backgroundBrush = SolidColor(AppTheme.colors.background.surface)
  val pages = listOf(
    StepperOnboardingPage(content = HomeOnBoardingLambdas.step1Lambda),
    StepperOnboardingPage(content = HomeOnBoardingLambdas.step2Lambda),
    StepperOnboardingPage(content = HomeOnBoardingLambdas.step3Lambda),
  )
  // Validate and close both call onCloseClicked, so the caller sees finishing the flow and
  // dismissing it as the same event.
  StepperOnboardingStatic(
    backgroundBrush = backgroundBrush,
    pages = pages,
    onValidateClicked = onCloseClicked,
    onCloseClicked = onCloseClicked,
    modifier = modifier,
    initialPage = initialPage,
  )
}
