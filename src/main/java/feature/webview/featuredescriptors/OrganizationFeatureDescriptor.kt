package feature.webview.featuredescriptors

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptorWithKey
import app.feature.FeatureType
import app.navigation.Organization
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.webview.R
import hr.vellenex.core.remotemodels.Configuration

/**
 * Only the title resource differs from CseFeatureDescriptor; both load blogUrl, have type BLOG and
 * navigate to Organization.
 */
class OrganizationFeatureDescriptor(configuration: Configuration) : FeatureDescriptorWithKey() {
    @IdRes
    override val iconRes: Int = R.id.organization

    /**
     * Read from the theme during composition, so colors follow the active theme.
     */
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.features.organization.navigation.background.color }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.features.organization.navigation.content.color }

    /**
     * Navigation item title
     */
    @StringRes
    override val titleRes: Int = StringResources.ResourceIds.organization_tab_title

    /**
     * This feature is enabled
     */
    override fun isEnabled(): Boolean = true

    override val label: Icon2 = Icon2.Organization

    /**
     * Url to load
     */
    override val url: String = configuration.urls.blogUrl

    override val type: FeatureType = FeatureType.BLOG

    /**
     * Organization is referenced without a call, unlike VelreNex() and TravelPlatform().
     */
    override val route = Organization
}
