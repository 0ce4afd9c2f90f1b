/*
 * Declares the manage-profile entry of the profile feature as a FeatureDescriptor singleton. Each
 * getter recomputes a constant, so reads have no side effects and need no particular order.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.ManageProfile
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object ManageProfileFeatureDescriptor : FeatureDescriptor() {

    override val feature: FeatureType
        get() = FeatureType.PROFILE

    override val route: ManageProfile
        get() = ManageProfile

    override val label: Icon2.User
        get() = Icon2.User

    override val navigationId: Int
        @IdRes
        get() = 0

    override val titleRes: Int
        @StringRes
        get() = ResourceIds.manage_profile

    override val isEnabled: Boolean
        get() = false

    override val backgroundColor: @Composable () -> Color = {
        AppTheme.colors.background.primary
    }

    override val contentColor: @Composable () -> Color = {
        AppTheme.colors.content.primary
    }
}
