/*
 * Destination carrying a whole Wallet object, and its equality relies on Wallet's own equals.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class BenefitRefunds(val wallet: Wallet) : NavDestination
