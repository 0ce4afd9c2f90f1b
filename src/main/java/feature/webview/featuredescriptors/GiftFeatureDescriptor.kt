/*
 * Describes the gift tab, a web-app feature that is keyed by its configured URL and opens the root
 * of the VelreNex route. The theme colors are lambdas that are read during composition, and the
 * descriptor holds no mutable state.
 */
package feature.webview.featuredescriptors

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptorWithKey
import app.feature.FeatureType
import features.WebViewFeature
import app.navigation.VelreNex
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.webview.R
import hr.vellenex.core.remotemodels.Configuration

class GiftFeatureDescriptor(configuration: Configuration) : FeatureDescriptorWithKey(), WebViewFeature {
    @IdRes
    override val navigationId: Int = R.id.gift

    @StringRes
    override val titleRes: Int = StringResources.ResourceIds.gift_tab_title

    override val isEnabled: Boolean = true

    override val label: Icon2 = Icon2.VelreNex

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.gift.navigation.background }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.gift.navigation.content }

    override val url: String = configuration.urls.giftWebApp

    /**
     * Computed from url on each read, so two descriptors built from configurations with the same
     * giftWebApp value yield equal keys.
     */
    override val key: String get() = url

    override val feature: FeatureType = FeatureType.GIFT

    /**
     * Opens the root of VelreNex; GiftHistoryFeatureDescriptor uses the same route with path
     * "history".
     */
    override val route = VelreNex()
}
