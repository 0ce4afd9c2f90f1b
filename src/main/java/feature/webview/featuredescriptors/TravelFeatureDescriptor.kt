/*
 * Describes the travel tab, a web-app feature opened through a TravelPlatform route. It is loaded
 * and keyed by a URL taken from the configuration. Its colors resolve against the theme only when
 * a composable caller invokes them.
 */
package feature.webview.featuredescriptors

import androidx.annotation.IdRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptorWithKey
import app.feature.FeatureType
import features.WebViewFeature
import app.navigation.TravelPlatform
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.webview.R
import hr.vellenex.core.remotemodels.Configuration

class TravelFeatureDescriptor(configuration: Configuration) : FeatureDescriptorWithKey(), WebViewFeature {
    @IdRes
    override val navigationId: Int = R.id.travel

    override val titleRes: Int = StringResources.ResourceIds.travel_tab_title

    override val isEnabled: Boolean = true

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.surface.accent }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.text.inverse.primary }

    override val label: Icon2 = Icon2.TravelPlatform

    /**
     * Copied once from configuration.urls.travelWebApp at construction.
     */
    override val url: String = configuration.urls.travelWebApp

    /**
     * This getter has no backing field, so key always returns the current url value.
     */
    override val key: String get() = url

    override val feature: FeatureType = FeatureType.TRAVEL

    /**
     * Each instance builds its own TravelPlatform route object at construction.
     */
    override val route = TravelPlatform()
}
