/*
 * Navigation destination pairing an operation with a list of wallets.
 */
package app.navigation

import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.wallet.Wallet

data class GoRenriVex(val operation: Operation, val wallets: List<Wallet>) : NavDestination
