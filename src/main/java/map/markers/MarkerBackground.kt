/*
 * Draws the bubble behind a map marker: a 42 dp circle plus a small pointer drawn on a Canvas
 * below it. Both use the same theme background color, so they read as one shape. The outer box is
 * 48 dp wide and 52 dp tall, and the Canvas shares its top-left origin, so the pointer's
 * coordinates line up with the circle.
 */
package map.markers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
internal fun MarkerBackground(
    modifier: Modifier = Modifier,
) {
    val background = AppTheme.colors.background.primary
    val density = LocalDensity.current.density
    val hMax = outerSize
    val wMax = innerSize
    Box(
        modifier = modifier
            .size(
                width = wMax,
                height = hMax
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // With 2 dp padding inside the 48 dp width, the circle spans x 3 to 45 and y 2 to 44,
        // centered on x 24.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(2.dp)
                .size(42.dp)
                .background(color = background, shape = CircleShape),
        )
        Canvas(
            modifier = Modifier
                .size(
                    width = wMax,
                    height = hMax,
                )
        ) {
            // Pointer tip below the circle, in pixels scaled by density
            val bubblePath = Path()
            with(bubblePath) {
                // The top edge runs along y 42 from x 16 to 32. At that height the circle reaches
                // from about x 15 to 33, so the edge lies inside it and no gap shows between
                // circle and pointer.
                moveTo(16f * density, 42f * density)
                lineTo(22f * density, 48f * density)
                // The curve rounds the tip, bottoming out near y 49 at x 24, the circle's center
                // line, which stays inside the 52 dp height.
                cubicTo(
                    x1 = 24f * density,
                    y1 = 49f * density,
                    x2 = 24f * density,
                    y2 = 49f * density,
                    x3 = 26f * density,
                    y3 = 48f * density,
                )
                lineTo(26f * density, 48f * density)
                lineTo(32f * density, 42f * density)
                close()
            }
            drawPath(path = bubblePath, color = background)
        }
    }
}

private val outerSize = 52.dp
private val innerSize = 48.dp
