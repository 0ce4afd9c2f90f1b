package assets

import hr.vellenex.client.R

/** Lottie animations of the home onboarding tour. */
object OnboardingIllustrations {
    val homeStep2Animation: Int = R.raw.onboarding_home_step2
    val homeStep3Animation: Int = R.raw.onboarding_home_step3
}
