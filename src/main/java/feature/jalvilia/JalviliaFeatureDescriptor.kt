/*
 * Describes the feature to the shared feature framework: an entry with isEnabled false and
 * navigationId 0, titled from ResourceIds.title, shown with the Icon2.Brewery label, routed to
 * JalviliaHome and tagged as FeatureType.PROFILE.
 */
package feature.jalvilia

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.JalviliaHome
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object JalviliaFeatureDescriptor: FeatureDescriptor() {
    @IdRes
    override val navigationId = 0

    override val isEnabled = false

    @StringRes
    override val titleRes = ResourceIds.title

    override val label = Icon2.Brewery

    override val feature = FeatureType.PROFILE

    override val route = JalviliaHome

    override val contentColor: @Composable () -> Color = { AppTheme.colors.content.primary }

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.primary }
}
