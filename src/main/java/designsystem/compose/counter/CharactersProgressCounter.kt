/*
 * Draws a 32 dp circular progress ring with an optional centred label. A full outline-coloured
 * ring sits under a second ring filled to the given progress, and progress picks the colours of
 * the ring and the label.
 */
package designsystem.compose.counter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.designsystem.color.progress as progressQuarters
import app.text.text
import designsystem.theme.AppTheme

private val strokeWidth = 1.5.dp

private val indicatorSize = 32.dp

@Composable
fun CharactersProgressCounter(progress: Float, content: String, modifier: Modifier = Modifier) {
    val appColors = AppTheme.colors
    // The fewer characters remain, the later the quarter colour; with plenty left it stays neutral.
    val quarters = appColors.progressQuarters
    // Branches are checked in order, so a boundary such as 0.25 takes the earlier range. For
    // example, 0.2 gives fourthQuarter and 0.6 gives secondQuarter. Anything above 0.75, a
    // negative value or NaN falls to else and greys both the ring and the label.
    val (progressColor, contentColor) = when (progress) {
        in 0.00f..0.25f -> Pair(quarters.fourthQuarter, appColors.content.subdued)
        in 0.25f..0.50f -> Pair(quarters.thirdQuarter, appColors.content.subdued)
        in 0.50f..0.75f -> Pair(quarters.secondQuarter, appColors.content.subdued)
        else -> Pair(appColors.content.disabled, appColors.content.disabled)
    }
    Box(
        modifier = modifier.size(indicatorSize),
        contentAlignment = Alignment.Center
    ) {
        // It is drawn first at full progress to form the background track, and the coloured ring
        // paints over it.
        CircularProgressIndicator(
            progress = 1.0f,
            color = AppTheme.colors.surface.outline,
            strokeWidth = strokeWidth
        )
        CircularProgressIndicator(
            progress = progress,
            color = progressColor,
            strokeWidth = strokeWidth
        )
        // An empty content leaves only the rings.
        if (content.isNotEmpty()) {
            text(
                text = content,
                color = contentColor,
                style = AppTheme.typography.label.bold
            )
        }
    }
}
