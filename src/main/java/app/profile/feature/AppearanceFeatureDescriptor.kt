/*
 * Describes the Appearance profile entry: its title resource, sparkles icon, PROFILE feature type
 * and AppearanceMenu route, with colours given as composable lambdas that read the app theme.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.AppearanceMenu
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Navigation descriptor for the Appearance feature.
 */
object AppearanceFeatureDescriptor : FeatureDescriptor() {
    @IdRes
    override val navigationId: Int = 0

    @StringRes
    override val titleRes: Int = ResourceIds.appearance_title

    override val label = Icon2.Sparkles

    override val feature = FeatureType.PROFILE

    override val route = AppearanceMenu

    /**
     * getIcon returns the background lambda and getSelectedIcon the foreground lambda. Each must
     * be invoked inside composition because it reads AppTheme.
     */
    fun getIcon(): @Composable () -> Color = backgroundColor

    fun getSelectedIcon(): @Composable () -> Color = contentColor

    override val isEnabled: Boolean = false

    override val contentColor: @Composable () -> Color = { AppTheme.colors.foreground.primary }

    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.primary }
}
