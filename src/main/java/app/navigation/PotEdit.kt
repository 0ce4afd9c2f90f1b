/*
 * Navigation destination for editing a pot, given its SocialActivity object.
 */
package app.navigation

import hr.vellenex.core.remotemodels.activities.SocialActivity

internal data class PotEdit(val socialActivity: SocialActivity) : NavDestination
