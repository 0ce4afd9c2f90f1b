/*
 * Draws a square icon badge. Badge paints a shaped background colour and one tinted icon inset by
 * padding. PendingBadge fixes the icon to a clock on a circle in theme colours, so callers pass
 * only padding and modifier.
 */
package operation.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
public fun Badge(
    icon: Icon2,
    backgroundColor: Color,
    tintColor: Color,
    shape: Shape,
    padding: Dp,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: background is applied before padding, so the shape fills the whole
    // square while padding shrinks only the icon. A null contentDescription makes the image
    // decorative for accessibility.
    Image(
        modifier = modifier
            .aspectRatio(1f)
            .background(color = backgroundColor, shape = shape)
            .fillMaxSize()
            .wrapContentSize()
            .fillMaxSize()
            .padding(padding),
        painter = icon.painter(),
        colorFilter = ColorFilter.tint(tintColor),
        contentDescription = null,
    )
}

@Composable
public fun PendingBadge(
    padding: Dp,
    modifier: Modifier = Modifier,
) {
    // Reads AppTheme colours, so this must run inside the app theme's composition.
    Badge(
        icon = Icon2.Clock,
        backgroundColor = AppTheme.colors.content.primary,
        tintColor = AppTheme.colors.content.badge.tint,
        shape = CircleShape,
        padding = padding,
        modifier = modifier,
    )
}
