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
 * A single instance, so getRoute always returns the same SmartCardsList and getLabel the same
 * Icon2.Cards.
 */
object CardsFeatureDescriptor : FeatureDescriptor() {
    private val colorScheme = Icon2.Cards
    private val smartCardsList = SmartCardsList()

    override fun getNavigationId(): Int {
        return R.id.cards_navigation
    }

    override fun getFeature(): FeatureType {
        return FeatureType.CARDS
    }

    override fun getTitleRes(): Int {
        return ResourceIds.cardsTitle
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getRoute(): SmartCardsList {
        return smartCardsList
    }

    /**
     * Kept as composable lambdas because AppTheme.colors can only be read during composition; the
     * colors follow whichever theme is active there.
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

    override fun getLabel(): Icon2.Cards {
        return colorScheme
    }
}
