/*
 * Registers the individual social report feature through the shared descriptor contract, giving it
 * a navigation id, title, route, icon and theme colours. The feature is always enabled.
 */
package app.isr

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.ShowMyIsr
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.resources2.StringResources.ResourceIds

object IndividualSocialReportFeatureDescriptor : FeatureDescriptor() {

    @IdRes
    override val navigationId = ResourceIds.isrFeature
    @StringRes
    override val titleRes = StringResources.isrFeatureTitle
    override val isEnabled = true
    override val route = ShowMyIsr

    /**
     * The colours are composable lambdas, so they are read from AppTheme during composition rather
     * than fixed when the object initialises.
     */
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.features.isr.background }
    override val contentColor: @Composable () -> Color = { AppTheme.colors.features.isr.content }
    override val label = Icon2.File
    override val feature = FeatureType.ISR
}
