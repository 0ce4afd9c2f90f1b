/*
 * Lists the top-up setup screens, each in onboarding or onboarded form.
 */
package app.topup

enum class TopUpOnboardingStep {

    OnboardingHome, OnboardedHome, OnboardingAmountConfig, OnboardingCardConfig,
    OnboardedCardConfig, OnboardedAmountConfig
}
