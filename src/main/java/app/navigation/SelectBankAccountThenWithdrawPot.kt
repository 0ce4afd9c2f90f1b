/*
 * Navigation destination that requires one pot and has no other arguments.
 */
package app.navigation

import hr.vellenex.core.remotemodels.pot.Pot

data class SelectBankAccountThenWithdrawPot(
    val pot: Pot,
) : NavDestination
