/*
 * Describes the notification-center entry of the profile feature as a singleton FeatureDescriptor.
 * It pairs the OpenNotificationCenter route with the BellSettings icon and the notification_center
 * title string. All scalar properties are constants, and the colors are theme lookups deferred to
 * composition.
 */
package app.profile.feature

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.navigation.OpenNotificationCenter
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

    object NotificationCenterFeatureDescriptor : FeatureDescriptor() {

        override val feature: FeatureType
            get() = FeatureType.PROFILE

        override val route: OpenNotificationCenter
            get() = OpenNotificationCenter

        override val label: Icon2.BellSettings
            get() = Icon2.BellSettings

        override val navigationId: Int
            @IdRes
            get() = 0

        override val titleRes: Int
            @StringRes
            get() = ResourceIds.notification_center

        /**
         * This is hard-coded to false, so this entry reports itself disabled on every read,
         * regardless of theme or route.
         */
        override val isEnabled: Boolean
            get() = false

        override val backgroundColor: @Composable () -> Color = {
            AppTheme.colors.background.primary
        }

        override val contentColor: @Composable () -> Color = {
            AppTheme.colors.content.primary
        }
    }
