/*
 * Describes the card-selection entry of the profile feature as a singleton FeatureDescriptor.
 * Every property returns a constant. The two colors are composable lambdas, so AppTheme is read
 * only when a caller invokes them inside composition.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.PersonalCards
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object CardSelectionFeatureDescriptor : FeatureDescriptor() {

    override val feature: FeatureType
        get() = FeatureType.PROFILE

    override val route: PersonalCards
        get() = PersonalCards

    override val label: Icon2.Card
        get() = Icon2.Card

    override val navigationId: Int
        @IdRes
        get() = 0

    override val titleRes: Int
        @StringRes
        get() = ResourceIds.details

    override val isEnabled: Boolean
        get() = false

    /**
     * This is resolved on each invocation, so the color follows whatever AppTheme is current at
     * the call site.
     */
    override val backgroundColor: @Composable () -> Color = {
        AppTheme.colors.background.primary
    }

    override val contentColor: @Composable () -> Color = {
        AppTheme.colors.content.primary
    }
}
