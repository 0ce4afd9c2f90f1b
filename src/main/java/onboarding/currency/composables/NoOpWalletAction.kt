/*
 * A callback taking a Wallet that ignores it, disabling wallet detail actions.
 */
package onboarding.currency.composables

import hr.vellenex.core.remotemodels.wallet.Wallet

/** Disabled interactions */
internal object NoOpWalletAction : (Wallet) -> Unit {
    override fun invoke(wallet: Wallet) = Unit
}
