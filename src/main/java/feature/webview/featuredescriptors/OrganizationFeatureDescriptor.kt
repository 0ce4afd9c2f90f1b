/*
 * Describes the organization tab, a web-app feature whose URL comes from
 * configuration.urls.pageWebApp and whose key mirrors that URL. Colors are supplied as @Composable
 * lambdas, so the caller must invoke them inside composition to get the current theme values.
 * Every other member is a fixed value set when the instance is built.
 */
package feature.webview.featuredescriptors

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptorWithKey
import app.feature.FeatureType
import features.WebViewFeature
import app.navigation.Organization
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.webview.R
import hr.vellenex.core.remotemodels.Configuration

class OrganizationFeatureDescriptor(configuration: Configuration) : FeatureDescriptorWithKey(), WebViewFeature {
    @IdRes
    override val navigationId: Int = R.id.organization

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.features.organization.navigation.background }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.features.organization.navigation.content }

    /**
     * Navigation item title
     */
    @StringRes
    override val titleRes: Int = StringResources.ResourceIds.organization_tab_title

    /**
     * This feature is enabled
     */
    override val isEnabled: Boolean = true

    override val label: Icon2 = Icon2.Organization

    /**
     * Url to load
     */
    override val url: String = configuration.urls.pageWebApp

    /**
     * This getter has no backing field and returns url on every read, so key and url can never
     * differ.
     */
    override val key: String get() = url

    override val feature: FeatureType = FeatureType.BLOG

    /**
     * Organization is referenced without a call, unlike VelreNex() and TravelPlatform().
     */
    override val route = Organization
}
