/*
 * Builds one row item: a large icon avatar above a text label, drawn through
 * DSDefaultHorizontalListItem. It must be called inside a RowScope, such as DSHorizontalList,
 * because its modifier uses weight.
 */
package compose.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.designsystem.color.contentColorFor
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun RowScope.DSHorizontalListIconItem(
    icon: Icon2,
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.background.primary,
    iconColor: Color = contentColorFor(backgroundColor),
    textColor: Color = contentColorFor(backgroundColor),
    overlay: (@Composable () -> Unit)? = null,
) {
    DSDefaultHorizontalListItem(
        topContent = {
            IconAvatar(
                icon = icon,
                size = IconSize.Large,
                tint = iconColor,
                backgroundColor = backgroundColor,
                badge = overlay,
            )
        },
        modifier = modifier
            .weight(1f)
            .clip(AppTheme.shapes.medium)
            // Only clickable when a click handler is given
            .then(
                if (onClick != null) Modifier.clickableRipple(onClick = onClick) else Modifier
            )
            .padding(4.dp),
        text = text,
        color = textColor,
    )
}
