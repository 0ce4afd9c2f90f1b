/*
 * Describes the feed feature to the feature framework. Each overridden property is a getter that
 * reads a private constant declared below, so every access returns the same fixed value.
 */
package app.feed.ui

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.Feed
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object ActivityFeedFeatureDescriptor : FeatureDescriptor() {

    /**
     * Always false, because the backing field is a constant false.
     */
    override val isEnabled: Boolean
        get() = feedSeparatorEnabled

    override val label: Icon2.Feed
        get() = featureTokens

    override val navigationId: Int
        get() = iconResId

    override val feature: FeatureType
        get() = featureType

    override val titleRes: Int
        get() = titleResId

    override val route: Feed
        get() = defaultIcon

    override val backgroundColor: @Composable () -> Color
        get() = backgroundColorProvider

    override val contentColor: @Composable () -> Color
        get() = contentColorProvider

    private val feedSeparatorEnabled = false
    @IdRes
    private val iconResId: Int = R.id.feed
    @StringRes
    private val titleResId: Int = StringResources.ResourceIds.feed_title
    private val featureTokens = Icon2.Feed
    private val featureType = FeatureType.FEED
    private val defaultIcon = Feed
    private val contentColorProvider: @Composable () -> Color = { AppTheme.colors.features().tabs().feed().content() }
    private val backgroundColorProvider: @Composable () -> Color = { AppTheme.colors.features().tabs().feed().background() }
}
