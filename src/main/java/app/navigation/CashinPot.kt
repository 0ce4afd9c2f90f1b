/*
 * Destination for a Pot together with a beneficiary Mate that may be null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot

data class CashinPot(val pot: Pot, val beneficiary: Mate?) : NavDestination
