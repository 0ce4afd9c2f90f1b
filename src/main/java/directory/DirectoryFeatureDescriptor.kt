/*
 * Describes the directory feature to the feature framework as one object: theme colors, navigation
 * id, title, route and label icon, each a fixed override of FeatureDescriptor.
 */
package directory

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.DirectoryScreenNavKey
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.resources2.StringResources.ResourceIds

object DirectoryFeatureDescriptor : FeatureDescriptor() {
    /**
     * A constant false, so the feature stays disabled for the whole run.
     */
    override val isEnabled: Boolean = false
    override val contentColor: @Composable () -> Color = { AppTheme.colors.features.directory.content }
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.features.directory.background }
    @IdRes
    override val navigationId: Int = ResourceIds.group
    override val feature: FeatureType = FeatureType.DIRECTORY
    @StringRes
    override val titleRes: Int = StringResources.directoryTitle
    /**
     * The route is the DirectoryScreenNavKey object itself, not an instance built per navigation.
     */
    override val route: DirectoryScreenNavKey = DirectoryScreenNavKey
    override val label: Icon2.Directory = Icon2.Directory
}
