/*
 * Draws a small progress thumb: a fixed 36 by 5 dp clipped track filled with the theme background
 * colour, with a primary-coloured bar on top. The bar is anchored to the start edge, and its width
 * follows an animated fraction of the track.
 */
package designsystem.compose.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
fun DSThumb(
    modifier: Modifier = Modifier,
    fraction: Float? = null,
) {
    // A null fraction targets 1, so the bar fills the whole track. Changes animate instead of
    // jumping: going from 0.25 to 0.5 grows the bar from 9 to 18 dp wide.
    val activeFraction by animateFloatAsState(targetValue = fraction ?: 1F)
    Box(
        modifier = modifier
            .clip(shape = AppTheme.shapes.small)
            .size(width = 36.dp, height = 5.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = AppTheme.colors.surface.background,
                ),
        )
        // This box is declared after the track so it draws on top of it. TopStart alignment pins
        // it to the start edge.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(activeFraction)
                .background(
                    color = AppTheme.colors.surface.primary,
                ),
        )
    }
}
