/*
 * Navigation destination for one wallet, where tab defaults to Transactions and replayOnBoarding
 * defaults to false.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class SingleWallet(
    val wallet: Wallet,
    val tab: WalletTab = WalletTab.Transactions,
    val replayOnBoarding: Boolean = false,
) : NavDestination
