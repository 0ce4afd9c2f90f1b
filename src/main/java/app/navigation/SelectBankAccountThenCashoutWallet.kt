/*
 * Navigation destination that requires one wallet and has no other arguments.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class SelectBankAccountThenCashoutWallet(
    val wallet: Wallet,
) : NavDestination
