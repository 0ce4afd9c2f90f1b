/*
 * Navigation destination whose title defaults to a shared resource id and whose description
 * defaults to null.
 */
package app.navigation

import androidx.annotation.StringRes
import app.resources2.StringResources.ResourceIds

data class Help(
    @StringRes val title: Int = ResourceIds.helpDefaultTitle,
    @StringRes val description: Int? = null,
) : NavDestination
