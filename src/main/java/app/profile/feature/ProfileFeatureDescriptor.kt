/*
 * Supplies the profile feature's descriptor values: title string, icon, feature type, navigation
 * id and theme colours. The colours are composable lambdas, so AppTheme is read during composition
 * each time they are invoked, not when the object is initialised.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.donations.ViewIds as ProfileViewIds

internal object ProfileFeatureDescriptor : FeatureDescriptor() {
    @StringRes
    override val titleRes: Int = StringResources.profileTitle
    override val label: Icon2 = Icon2.Services
    override val feature: FeatureType = FeatureType.PROFILE
    /**
     * This is a constant, so nothing in this descriptor turns the feature off.
     */
    override val isEnabled: Boolean = true
    override val contentColor: @Composable () -> Color = { AppTheme.colors.content.onAccent.primary }
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.accent }

    @IdRes
    override val navigationId: Int = ProfileViewIds.featureId

    override val route: Nothing
        get() = TODO()
}
