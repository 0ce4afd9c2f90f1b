package assets

import hr.vellenex.client.R

/** Lottie animations (raw resources) of the home onboarding steps. */
object OnboardingIllustrations {
    val homeStep2Animation: Int = R.raw.onboarding_home_step_2
    val homeStep3Animation: Int = R.raw.onboarding_home_step_3
}
