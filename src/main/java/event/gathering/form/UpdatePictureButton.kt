/*
 * Renders a bordered, rounded row that calls onClick when tapped, showing a photo icon, the
 * localized update-picture label and a trailing chevron. The caller's modifier is applied first,
 * so its positioning sits outside the clip, background, border and click area.
 */
package event.gathering.form

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.Text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun UpdatePictureButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clip comes before background and clickableRipple so the fill and ripple stay inside the
    // medium shape; padding comes last, so the 5dp inset lies within the tappable area.
    Row(
        modifier = modifier.clip(AppTheme.shapes.medium)
            .background(AppTheme.colors.surface.default)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.default,
                shape = AppTheme.shapes.medium
            )
            .clickableRipple(onClick = onClick)
            .padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconAvatar(
            icon = Icon2.Photo.instance,
            size = IconSize.Micro
        )
        Text(
            text = stringResource(ResourceIds.updatePictureLabel),
            modifier = Modifier.padding(start = 8.dp),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.label.large
        )
        // The chevron is tinted with the label's content color, and its 5dp horizontal padding
        // sits inside the 24dp size, leaving a 14dp-wide drawn icon.
        Image(
            painter = Icon2.ChevronRight.instance.painter(),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(horizontal = 5.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.primary)
        )
    }
}
