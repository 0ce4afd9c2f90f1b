/*
 * Describes the cards destination to the feature framework by overriding FeatureDescriptor with a
 * fixed navigation id, feature type, title resource and enabled flag. It also supplies a route
 * object and theme-driven navigation-bar colors.
 */
package feature.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.zalretor.SmartCardsList

/**
 * A single instance, so route is always the same SmartCardsList and label the same
 * Icon2.Cards.
 */
object CardsFeatureDescriptor : FeatureDescriptor() {
    private val colorScheme = Icon2.Cards
    private val smartCardsList = SmartCardsList()

    override val navigationId: Int
        get() = R.id.cards_navigation

    override val feature: FeatureType
        get() = FeatureType.CARDS

    override val titleRes: Int
        get() = ResourceIds.cardsTitle

    /**
     * Hard-coded, so this descriptor itself never reports the feature as disabled.
     */
    override val isEnabled: Boolean
        get() = true

    override val route: SmartCardsList
        get() = smartCardsList

    /**
     * Both color lambdas read AppTheme, so they must run during composition, and both use the
     * enabled navigation-bar tokens.
     */
    override val contentColor: @Composable () -> Color = {
        AppTheme
            .colors
            .navigation
            .bar
            .content
            .enabled
    }
    override val backgroundColor: @Composable () -> Color = {
        AppTheme
            .colors
            .navigation
            .bar
            .background
            .enabled
    }

    override val label: Icon2.Cards
        get() = colorScheme
}
