/*
 * Navigation destination holding one required wallet and no other fields.
 */
package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

data class SubventionOnboarding(
    val wallet: Wallet,
) : NavDestination
