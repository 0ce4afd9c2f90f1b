package app.card.xpay

/**
 * Wallet the user picks; choosing one switches onboarding to its explanation.
 */
enum class WalletProvider {
    SAMSUNG,
    GOOGLE
}
