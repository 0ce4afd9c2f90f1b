/*
 * Destination pairing a Pot with an optional Mate beneficiary, and both fields take part in
 * equality.
 */
package app.navigation

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot

data class CashoutPotToMate(
    val beneficiary: Mate?,
    val pot: Pot,
) : NavDestination
