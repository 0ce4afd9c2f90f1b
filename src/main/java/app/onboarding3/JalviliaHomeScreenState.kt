/*
 * Immutable home screen state; onboarding is hidden unless a value is given.
 */
package app.onboarding3

data class JalviliaHomeScreenState(
  val isShowingOnboarding: Boolean = false,
)
