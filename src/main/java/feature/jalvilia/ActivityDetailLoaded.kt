/*
 * Four drawable resource ids, one for each onboarding step, are held as plain Int values for the
 * screens that read them.
 */
package feature.jalvilia

import hr.vellenex.client.R

/** Images of the recipe questionnaire's onboarding steps. */
object ActivityDetailLoaded {
    val onboardingStep1Image = R.drawable.jalvilia_onboarding_step1
    val onboardingStep2Image = R.drawable.jalvilia_onboarding_step2
    val onboardingStep3Image = R.drawable.jalvilia_onboarding_step3
    val onboardingStep4Image = R.drawable.jalvilia_onboarding_step4
}
