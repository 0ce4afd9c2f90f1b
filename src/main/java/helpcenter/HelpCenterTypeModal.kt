/*
 * The function fills a DSModalWithIcon with the title resource, the optional subtitle and the
 * optional icon. Its footer stacks three full-width large buttons 8 dp apart, from most to least
 * emphasis: support as primary, call as secondary and dismiss as a text button. Each button only
 * calls its own lambda.
 */
package helpcenter

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import actionsmenu.DSModalWithIcon
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2

/**
 * The choice of how to reach support: write in the support chat or call. [onDismiss] closes it without a choice.
 */
@Composable
fun helpCenterTypeModal(
    @StringRes titleRes: Int,
    subtitle: String?,
    icon: Icon2?,
    onDismiss: () -> Unit,
    onSupport: () -> Unit,
    onCall: () -> Unit,
) {
    // subtitle and icon are passed on as given, null included.
    DSModalWithIcon(
        title = stringResource(titleRes),
        subtitle = subtitle,
        icon = icon,
        footer = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                DSButton(
                    text = stringResource(R.string.help_center_type_support),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = onSupport,
                )
                DSButton(
                    text = stringResource(R.string.help_center_type_call),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Secondary,
                    size = ButtonSize.Large,
                    onClick = onCall,
                )
                // Here onDismiss is reached only through this button, because no dismiss callback
                // is passed to DSModalWithIcon.
                DSButton(
                    text = stringResource(R.string.help_center_type_dismiss),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Text,
                    size = ButtonSize.Large,
                    onClick = onDismiss,
                )
            }
        },
    )
}
