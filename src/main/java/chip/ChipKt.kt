/*
 * Draws a chip as a horizontal row with a themed background and the theme's chip shape. The
 * overload with a content slot handles layout, and the text-and-icon overload builds its content
 * and passes it to that one, so both get the same padding and spacing. The selected flag changes
 * only the color of the icon and text, not the background.
 */
package chip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.text.text

@Composable
fun DSChip(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.background.critical,
    content: @Composable RowScope.() -> Unit,
) {
    // Background comes before padding in the modifier chain, so the color fills the padded area,
    // and wrapContentWidth sizes the chip to its content plus 16dp on each side.
    Row(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = AppTheme.shapes.chip,
            )
            .padding(
                horizontal = 16.dp,
                vertical = 6.dp,
            )
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/**
 * Selected defaults to true, so content uses the default color unless a caller passes false; the
 * icon is optional and is skipped when null.
 */
@Composable
fun DSChip(
    text: String,
    modifier: Modifier = Modifier,
    icon: Icon2? = null,
    backgroundColor: Color = AppTheme.colors.background.critical,
    selected: Boolean = true,
) {
    DSChip(
        modifier = modifier,
        backgroundColor = backgroundColor,
        content = {
            if (icon != null) {
                // The icon is 16dp and has no content description, so accessibility services read
                // only the text.
                Image(
                    painter = icon.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(
                        color = if (selected) {
                            // The icon tint and the text color use the same selected check, so
                            // they always match.
                            AppTheme.colors.content.defaultColor
                        } else {
                            AppTheme.colors.content.disabled
                        },
                    ),
                )
            }
            text(
                text = text,
                style = AppTheme.typography.label.medium,
                color = if (selected) {
                    AppTheme.colors.content.defaultColor
                } else {
                    AppTheme.colors.content.disabled
                },
            )
        },
    )
}
