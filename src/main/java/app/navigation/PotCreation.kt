/*
 * Navigation destination for creating a pot; each argument is optional and defaults to null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.PotCategory

internal data class PotCreation(
    val availableProgramsId: List<String>? = null,
    val category: PotCategory? = null,
    val beneficiary: Mate? = null
) : NavDestination
