/*
 * Describes the portal feature for the app's feature list: navigation destination, title, icon,
 * theme colours, feature type and enabled state.
 */
package portal.features

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.donations.ViewIds as PortalIds
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object PortalFeatureDescriptors : FeatureDescriptor() {

    @IdRes
    override val navigationId: Int = PortalIds.COLLECTIONS_BOOKMARK

    @StringRes
    override val titleRes: Int = ResourceIds.portal_title

    override val label: Icon2.Organization = Icon2.Organization

    /**
     * Colours are composable lambdas, so they read AppTheme when composed and follow theme
     * changes; both come from the secondary container surface, as background and content.
     */
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.surface.secondaryContainer.surface.background }
    override val contentColor: @Composable () -> Color = { AppTheme.colors.surface.secondaryContainer.surface.content }

    override val route: Nothing
        get() = throw NotImplementedError()

    override val feature: FeatureType = FeatureType.BLOG
    /**
     * Fixed at true, so this feature is never switched off through this descriptor.
     */
    override val isEnabled: Boolean = true

}
