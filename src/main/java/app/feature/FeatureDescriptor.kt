/*
 * Describes a feature entry for navigation: route, type, navigation and title resource ids,
 * enabled flag, icon label and composable colors, all supplied by subclasses. Equality and hashing
 * use only the navigation id, title resource and label.
 */
package app.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.navigation.NavDestination
import designsystem.theme.Icon2

abstract class FeatureDescriptor {

    abstract val route: NavDestination

    abstract val feature: FeatureType

    @get:IdRes
    abstract val navigationId: Int

    @get:StringRes
    abstract val titleRes: Int

    abstract val isEnabled: Boolean

    abstract val label: Icon2

    abstract val backgroundColor: @Composable () -> Color

    abstract val contentColor: @Composable () -> Color

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the same runtime class, so descriptors of different subclasses never compare
        // equal even when their ids match.
        if (javaClass != other?.javaClass) return false

        other as FeatureDescriptor

        if (navigationId != other.navigationId) return false
        if (titleRes != other.titleRes) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = navigationId
        result = 31 * result + titleRes
        result = 31 * result + label.hashCode()
        return result
    }
}
