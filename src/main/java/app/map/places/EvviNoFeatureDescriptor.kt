/*
 * Describes the merchants map feature to the shared FeatureDescriptor code as one object, with a
 * route, colours, a label icon, a title string and a navigation id. The colours are composable
 * lambdas, so AppTheme is read only when they are composed and the colours follow the current
 * theme. The other values are fixed when the object is first used.
 */
package app.map.places

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.resources2.StringResources as EvviNoTitleIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.zalretor.EvviNo
import app.donations.ViewIds as EvviNoViewIds

object EvviNoFeatureDescriptor: FeatureDescriptor() {

    /**
     * Built once with the PROFILE source, and every reader shares this same route instance.
     */
    override val route: EvviNo = EvviNo(EvviNo.Source.PROFILE)

    override val contentColor: @Composable () -> androidx.compose.ui.graphics.Color
        get() = { AppTheme.colors.content.default }

    override val backgroundColor: @Composable () -> androidx.compose.ui.graphics.Color
        get() = {
            AppTheme.colors.background.primary
        }

    /**
     * The getter always returns true, so nothing here can switch the feature off.
     */
    override val isEnabled: Boolean
        get() = true
    override val label: Icon2.Plans =  Icon2.Plans

    override val feature: FeatureType
        get() = FeatureType.MERCHANTS_MAP

    @StringRes
    override val titleRes: Int = EvviNoTitleIds.merchants_map_title

    @IdRes
    override val navigationId: Int = EvviNoViewIds.merchants_map
}
