/*
 * Destination that names a home feature by an Android resource id, which lint checks through
 * @IdRes.
 */
package app.navigation

import androidx.annotation.IdRes

data class OpenHomeTab(@IdRes val featureId: Int) : NavDestination
