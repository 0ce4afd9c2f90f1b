/*
 * Wraps a composable that takes an Int as the content of one stepper onboarding page.
 */
package onboarding

import androidx.compose.runtime.Composable

data class StepperOnboardingPage(
	val content: @Composable (Int) -> Unit,
)
