/*
 * Draws a clickable 40dp box with the icon centred in it. The icon is tinted with the given
 * colour, or the theme icon colour by default, and taps go to onClick.
 */
package app.ui.components2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme

@Composable
fun IconButton(
    icon: designsystem.theme.Icon2,
    modifier: Modifier = Modifier,
    tint: Color = AppTheme.colors.content.icon,
    onClick: () -> Unit
) {
    // The caller's modifier comes before size(40.dp), so a size the caller sets there wins over
    // the 40dp default.
    Box(
        modifier = modifier
            .size(40.dp)
            .clickableRipple(false, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The image has no content description, so any accessible label has to come through the
        // caller's modifier.
        Image(
            painter = icon.painter(),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = tint),
        )
    }
}
