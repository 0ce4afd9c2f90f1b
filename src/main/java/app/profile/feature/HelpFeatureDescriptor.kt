/*
 * Supplies the help entry of the profile feature as a singleton FeatureDescriptor. It returns
 * fixed values for the type, icon, title, navigation id and enabled flag, and gives its
 * theme-dependent colors as composable lambdas.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.Help
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object HelpFeatureDescriptor : FeatureDescriptor() {

    override val feature: FeatureType
        get() = FeatureType.PROFILE

    /**
     * Unlike the getters, this is a stored property: one Help instance is built when the object
     * initialises and is returned on every read.
     */
    override val route: Help = Help()

    override val label: Icon2.LifeBuoy
        get() = Icon2.LifeBuoy

    override val navigationId: Int
        @IdRes
        get() = 0

    override val titleRes: Int
        @StringRes
        get() = ResourceIds.help

    override val isEnabled: Boolean
        get() = false

    override val backgroundColor: @Composable () -> Color = {
        AppTheme.colors.background.primary
    }

    override val contentColor: @Composable () -> Color = {
        AppTheme.colors.content.primary
    }
}
