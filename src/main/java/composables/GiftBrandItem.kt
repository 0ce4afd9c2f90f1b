/*
 * Draws a rounded white tile with a subtle border that shows a remote image centered inside it and
 * can optionally react to taps.
 */
package composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import designsystem.theme.AppTheme
import app.ui.common.clickableRipple

/**
 * A null onClick leaves the tile with no click handler, so it shows no ripple.
 */
@Composable
fun GiftBrandItem(
    imageUrl: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Clipping first keeps the white fill and the ripple inside the medium shape.
    Box(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .background(Color.White)
            .border(1.dp, AppTheme.colors.border.subtle, AppTheme.shapes.medium)
            .let { if (onClick != null) it.clickableRipple(onClick = onClick) else it },
        contentAlignment = Alignment.TopStart,
    ) {
        // Fit keeps the image's aspect ratio, and a primary-background color fills the space while
        // it loads.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            placeholder = ColorPainter(AppTheme.colors.background.primary),
            contentScale = ContentScale.Fit,
        )
    }
}
