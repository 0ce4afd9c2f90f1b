/*
 * Provides fixed composable lambdas for help screen slots: an empty row header, a help center type
 * modal with no-op handlers, and a small share icon tinted by the theme.
 */
package helpcenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

object HelpScreenComposables {

    val headerContent: @Composable
    RowScope.() -> Unit = {}

    /**
     * All three callbacks do nothing and subtitle and icon are null, so only the title resource is
     * supplied.
     */
    val infoContent: @Composable
    () -> Unit = {
        helpCenterTypeModal(
            titleRes = StringResources.help_center_type_title,
            subtitle = null,
            icon = null,
            onDismiss = {},
            onSupport = {},
            onCall = {},
        )
    }

    /**
     * The null content description gives the icon no accessibility label, and its tint follows the
     * theme's primary icon color.
     */
    val iconContent: @Composable
    () -> Unit = {
        Image(
            painter = Icon2.Share.painter(),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp),
            colorFilter = ColorFilter
                .tint(AppTheme.colors.icon.primary),
        )
    }
}
