/*
 * Classifies wallet expiry. Every state except NeverExpires is a TimedExpiry, so timed states can
 * be matched together.
 */
package hr.vellenex.core.remotemodels.wallet

sealed interface WalletExpiry {
    data object NeverExpires : WalletExpiry

    data object Expired : TimedExpiry

    sealed interface TimedExpiry : WalletExpiry

    data object ExpiresSoon : TimedExpiry

    data object NotExpired : TimedExpiry
}
