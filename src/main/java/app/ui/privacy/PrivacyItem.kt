/*
 * Renders one row for a privacy setting: a lock icon, a localized title and description, and a
 * switch. Its look comes only from the checked and locked parameters. The switch reports toggles
 * through onPrivacyChanged, and the caller must pass the new value back as checked for the row to
 * change. The icon tint follows checked, while the text colors and whether the switch is enabled
 * follow locked.
 */
package app.ui.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import input.controls.Switch

@Composable
fun PrivacyItem(
    checked: Boolean,
    locked: Boolean,
    onPrivacyChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint tracks checked, not locked, so a row that is both locked and checked still
        // shows the checked color.
        val iconColor = if (checked) {
            AppTheme.colors.toggle.checked
        } else AppTheme.colors.toggle.unchecked
        IconAvatar(
            Icon2.Lock,
            size = IconSize.Large,
            modifier = Modifier
                .size(IconSize.Large.size),
            tint = iconColor,
        )
        // A locked row uses the primary text color for both lines; otherwise the title drops to
        // secondary and the description to tertiary.
        val privacyTextColor = if (locked) {
            AppTheme.colors.text.primary
        } else {
            AppTheme.colors.text.secondary
        }
        val privacyTextStyle = AppTheme.typography.body.bold
        val privacyOnDescriptionColor = if (locked) {
            AppTheme.colors.text.primary
        } else {
            AppTheme.colors.text.tertiary
        }
        val privacyOnDescriptionStyle = AppTheme.typography.body.small.regular
        // weight(1f) makes the text column take all the leftover width, which pushes the switch to
        // the end of the row.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            text(
                text = stringResource(StringResources.privacy_item_title),
                color = privacyTextColor,
                style = privacyTextStyle
            )
            text(
                text = stringResource(StringResources.privacy_item_description),
                modifier = Modifier.padding(top = 2.dp),
                color = privacyOnDescriptionColor,
                style = privacyOnDescriptionStyle
            )
        }
        // The switch is disabled whenever locked is true, and checked is passed through unchanged,
        // so the row never flips its own value.
        Switch(
            checked = checked,
            enabled = !locked,
            onCheckedChange = onPrivacyChanged
        )
    }
}
