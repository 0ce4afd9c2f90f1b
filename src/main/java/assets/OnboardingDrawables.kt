package assets

import hr.vellenex.client.R

/** Pictures of the home onboarding tour. */
object OnboardingDrawables {
    val homeStep1Image: Int = R.drawable.onboarding_home_step1
}
