/*
 * Draws a rounded sheet that lists actions as tappable rows with dividers between them, each row
 * drawn by MenuItem from an ActionItem's fields. The outer column paints the modal surface and
 * puts a DSThumb above the list. A tap on a row calls that item's onClick directly.
 */
package actionsmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme

/**
 * The fraction value is passed unchanged to DSThumb, and the caller's modifier comes before this
 * function's own padding and background.
 */
@Composable
fun ActionsMenu(
    actions: List<ActionItem>, modifier: Modifier = Modifier,
    fraction: Float? = null
) {
    // The first padding comes before the background, so the surface is inset 20dp from the sides
    // and bottom. The later top 4dp and bottom 16dp padding sits inside the painted surface.
    Column(
        modifier = modifier
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            .background(
                color = AppTheme.colors.background.surface,
                shape = AppTheme.shapes.modal
            )
            .padding(top = 4.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        DSThumb(fraction = fraction)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row is clipped to the list-item shape before clickableRipple is applied, so
            // what that modifier draws stays within the shape.
            actions.forEachIndexed { index, item ->
                MenuItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clip(AppTheme.shapes.listItem)
                        .clickableRipple {
                            item.onClick()
                        },
                    icon = item.icon,
                    title = item.title,
                    color = item.color,
                    subtitle = item.subtitle,
                    trailing = item.rightText
                )

                // Dividers go only between rows: with three actions, indexes 0 and 1 get one and
                // index 2 does not. An empty list draws only the thumb.
                if (index < actions.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(vertical = 8.dp),
                        color = AppTheme.colors.border.divider
                    )
                }
            }
        }
    }
}
