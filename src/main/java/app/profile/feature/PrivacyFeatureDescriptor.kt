/*
 * Describes the privacy entry of the profile feature as a singleton FeatureDescriptor whose
 * getters return constants: the PrivacyDestination route, the PrivacyPolicy icon and the privacy
 * title resource.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.PrivacyDestination
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object PrivacyFeatureDescriptor : FeatureDescriptor() {

    override val feature: FeatureType
        get() = FeatureType.PROFILE

    override val route: PrivacyDestination
        get() = PrivacyDestination

    override val label: Icon2.PrivacyPolicy
        get() = Icon2.PrivacyPolicy

    override val navigationId: Int
        @IdRes
        get() = 0

    override val titleRes: Int
        @StringRes
        get() = ResourceIds.privacy

    override val isEnabled: Boolean
        get() = false

    /**
     * Both colors use the primary slots of AppTheme, background for the fill and content for the
     * foreground, and they are read when the lambda runs inside a composable.
     */
    override val backgroundColor: @Composable () -> Color = {
        AppTheme.colors.background.primary
    }

    override val contentColor: @Composable () -> Color = {
        AppTheme.colors.content.primary
    }
}
