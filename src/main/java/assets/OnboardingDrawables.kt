package assets

import hr.vellenex.client.R

/** Drawables of the home onboarding steps. */
object OnboardingDrawables {
    val homeStep1Image: Int = R.drawable.onboarding_home_step_1
}
