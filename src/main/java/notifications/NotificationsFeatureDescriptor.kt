/*
 * Supplies fixed values for the notifications entry: where it navigates, how it is labelled and
 * which theme colors it uses.
 */
package notifications

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.NotificationDestination
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/** The in-app notifications entry, which AvailableFeatures lists when the notification feature is on. */
object NotificationsFeatureDescriptor : FeatureDescriptor() {
    /**
     * One destination instance, built with openCenter = true, is shared by every use of this
     * entry.
     */
    override val route: NotificationDestination = NotificationDestination(openCenter = true)
    override val feature: FeatureType = FeatureType.IN_APP_NOTIFICATIONS
    @IdRes
    override val navigationId: Int = R.id.notifications
    @StringRes
    override val titleRes: Int = R.string.notifications_title
    override val isEnabled: Boolean = true
    override val label: Icon2.Bell = Icon2.Bell
    /**
     * The colors are composable lambdas because AppTheme.colors can only be read during
     * composition, so the theme at draw time decides them.
     */
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.primary }
    override val contentColor: @Composable () -> Color = { AppTheme.colors.content.primary }
}
