/*
 * Describes the gift history tab as one shared object with no URL or key. It extends
 * FeatureDescriptor rather than the keyed web-app base and takes no configuration.
 */
package feature.webview.featuredescriptors

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.VelreNex
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feature.webview.R

object GiftHistoryFeatureDescriptor : FeatureDescriptor() {
    override val isEnabled: Boolean = false

    @IdRes
    override val navigationId: Int = R.id.history

    @StringRes
    override val titleRes: Int = StringResources.ResourceIds.history_tab_title

    override val label: Icon2 = Icon2.Receipt

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.surface.base }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.text.muted }

    override val feature: FeatureType = FeatureType.GIFT_HISTORY

    /**
     * The VelreNex value is built once, when the object is first initialized, and the same
     * instance is returned on every read.
     */
    override val route = VelreNex(deeplink = "history")
}
