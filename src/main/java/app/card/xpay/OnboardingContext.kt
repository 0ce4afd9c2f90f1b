/*
 * Entry points that decide which wallets onboarding checks for readiness.
 */
package app.card.xpay

enum class OnboardingContext {
    NO_CONTEXT,
    FROM_GOOGLE_WALLET,
    FROM_SAMSUNG_WALLET
}
