/*
 * Draws one selectable app-icon tile: a tinted square holding the white foreground image, a
 * selection badge that fades in the top-right corner, and the icon's name below it. The whole tile
 * is clipped to the item shape, and a click anywhere on it passes the entry back through
 * onAppIconSelected. The badge is shown only while the entry's isSelected is true. The tile keeps
 * no state, so the selection changes only when the caller passes in entries with new isSelected
 * values.
 */
package profile.appearance.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableIds
import app.text.text
import app.theme2.WhitePalette
import app.ui.common.clickableRipple
import appearance.AppIconItem as AppIconEntry
import designsystem.theme.AppTheme
import designsystem.theme.FilledShape3

@Composable
internal fun AppIconItem(
    appIcon: AppIconEntry,
    modifier: Modifier = Modifier,
    onAppIconSelected: (AppIconEntry) -> Unit,
) {
    // The clip comes before clickableRipple so that the ripple is drawn inside the rounded item
    // shape and does not spill into a rectangle.
    Column(
        modifier = modifier
            .clip(shape = AppTheme.shapes.item())
            .clickableRipple { onAppIconSelected(appIcon) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The modifier order matters here: size 96dp, then 8dp padding, then the background.
            // This makes the tinted shape an 80dp square with an 8dp margin around it. The
            // foreground is drawn inside that square, and the white color filter turns it white
            // over the tint set by the entry's configuration.
            Image(
                painter = painterResource(id = DrawableIds.appIconForeground),
                contentDescription = null,
                modifier = Modifier
                    .size(size = 96.dp)
                    .padding(all = 8.dp)
                    .background(
                        color = appIcon.appIconConfiguration.iconTint(),
                        shape = AppTheme.shapes.item(),
                    ),
                colorFilter = ColorFilter.tint(color = WhitePalette.white),
            )
            // The badge is placed at the top end of the icon box, and it fades in or out whenever
            // isSelected changes.
            androidx.compose.animation.AnimatedVisibility(
                visible = appIcon.isSelected,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The 4dp padding inside the 24dp size shrinks the circle to 16dp, centred in the
                // badge slot.
                Box(
                    modifier = Modifier
                        .size(size = 24.dp)
                        .padding(all = 4.dp)
                        .background(
                            color = AppTheme.colors.content().selection().background(),
                            shape = CircleShape,
                        ),
                )
                // The check shape comes after the circle, so it is drawn on top of it. It fills
                // the whole 24dp slot and takes the theme's selection-icon color.
                Image(
                    painter = FilledShape3.painter(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(size = 24.dp)
                        .align(Alignment.TopEnd),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(color = AppTheme.colors.content().selectionIcon()),
                )
            }
        }
        // The label shows the string resource from the entry's configuration, centred under the
        // icon.
        text(
            text = stringResource(id = appIcon.appIconConfiguration.iconNameRes),
            color = AppTheme.colors.content().label(),
            style = AppTheme.typography.body().small().regular(),
            textAlign = TextAlign.Center,
        )
    }
}
