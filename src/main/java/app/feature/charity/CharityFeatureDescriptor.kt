/*
 * Supplies the fixed values that describe the charity feature as a FeatureDescriptor: its title
 * text, navigation id, icon, category and colours. It has no route destination, and it is always
 * enabled.
 */
package app.feature.charity

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.donations.ViewIds
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.zalretor.NoDestination

object CharityFeatureDescriptor : FeatureDescriptor() {

    @StringRes override val titleRes: Int = ResourceIds.charityTitle
    @IdRes private val featureIdRes: Int = ViewIds.charity
    private val featureIcon = Icon2.Dons
    private val category = FeatureType.CHARITY
    /**
     * Both colours are lambdas, so AppTheme.colors is read only when they are called inside a
     * composition, which the composable getter needs.
     */
    private val backgroundColorProvider: @Composable () -> Color = { AppTheme.colors.background.primary }
    private val contentColorProvider: @Composable () -> Color = { AppTheme.colors.content.primary }

    override val navigationId: Int get() = featureIdRes
    /**
     * Always NoDestination, so the feature carries no route of its own.
     */
    override val route: NoDestination get() = NoDestination
    override val feature: FeatureType get() = category
    override val isEnabled: Boolean get() = true
    override val label: Icon2 get() = featureIcon
    override val backgroundColor: @Composable () -> Color get() = backgroundColorProvider
    override val contentColor: @Composable () -> Color get() = contentColorProvider
}
