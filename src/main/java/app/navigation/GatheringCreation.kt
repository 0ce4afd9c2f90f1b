/*
 * Navigation destination whose program id list and category are both optional, each defaulting to
 * null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.activities.GatheringCategory

data class GatheringCreation(
    val availableProgramsId: List<String>? = null,
    val category: GatheringCategory? = null,
) : NavDestination
