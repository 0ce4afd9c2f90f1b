/*
 * Renders one notification type as a surface-coloured column holding its name, its description and
 * a bordered card with two switch rows, one for mobile pushes and one for emails.
 * NotificationTypeItem passes the type and the settingsEnabled flag to the card. The card gives
 * each row the type's id and that row's own NotificationSwitch. Each row reads its checked state
 * from prefValue and reports toggles through that switch's onChanged, keyed by the id.
 */
package app.notificationcenter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notifications.NotificationSwitch
import app.notifications.NotificationType
import app.text.text
import designsystem.theme.AppTheme
import input.controls.Switch as InputSwitch

@Composable
internal fun NotificationTypeItem(
    item: NotificationType,
    settingsEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before background and padding, so the size and placement it sets
    // wrap the whole padded surface.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.surface)
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = item.name,
            color = AppTheme.colors.content.onSurface,
            style = AppTheme.typography.title.medium,
        )
        text(
            text = item.description,
            color = AppTheme.colors.content.onSurfaceVariant,
            style = AppTheme.typography.body.medium.regular,
        )
        NotificationSettingCard(item, settingsEnabled)
    }
}

@Composable
private fun NotificationSettingCard(item: NotificationType, settingsEnabled: Boolean) {
    // One shape feeds both clip and border, so the outline and the clipped content share the same
    // rounded corners. Clipping first keeps the rows and divider inside those corners.
    val shape = AppTheme.shapes.medium
    Column(
        modifier = Modifier
            .clip(shape)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.outline,
                shape = shape
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both rows get the same item.id as key. Each row calls the onChanged of its own switch,
        // so the key names the type in both cases.
        NotificationSettingSwitchItem(item.id, item.mobilePushesSwitch, settingsEnabled)
        HorizontalDivider(color = AppTheme.colors.border.outline)
        NotificationSettingSwitchItem(item.id, item.emailsSwitch, settingsEnabled)
    }
}

@Composable
private fun NotificationSettingSwitchItem(
    key: String,
    data: NotificationSwitch,
    settingsEnabled: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        text(
            text = stringResource(data.nameRes),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.content.onSurface,
            style = AppTheme.typography.body.medium.regular,
        )
        // checked is read straight from prefValue and no local state is kept here, so the shown
        // state only follows what the caller passes in.
        InputSwitch(
            checked = data.prefValue,
            onCheckedChange = {
                // Changes are only forwarded while the settings can be edited
                if (settingsEnabled) {
                    data.onChanged(key, it)
                }
            },
        )
    }
}
