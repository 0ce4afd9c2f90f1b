/*
 * Destination whose only argument is a non-null Wallet, required at construction.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class MobilityWalletActivation(
    val wallet: Wallet
) : NavDestination
