/*
 * Navigation destination that carries one required social activity value.
 */
package app.navigation

import hr.vellenex.core.remotemodels.activities.SocialActivity

data class GatheringEdition(
    val socialActivity: SocialActivity,
) : NavDestination
