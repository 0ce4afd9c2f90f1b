/*
 * Draws an 8.dp tall progress bar: a full-width background track holding a filled box whose width
 * is progress's share of the available width, which BoxWithConstraints supplies as maxWidth.
 */
package app.ui.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
fun ProgressBar(
    progress: Int,
    max: Int,
    backgroundColor: Color,
    progressColor: Color,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(backgroundColor, AppTheme.shapes.small)
    ) {
        // Filled part is proportional to progress, but never narrower than 1.dp
        val progressWidth = (maxWidth * progress / max).coerceAtLeast(1.dp)
        // With maxWidth 200.dp, progress 3 and max 4, the fill is 150.dp wide, and progress 0
        // still shows a 1.dp sliver.
        Box(
            Modifier
                .fillMaxHeight()
                .width(progressWidth)
                .background(progressColor, AppTheme.shapes.small)
        )
    }
}
