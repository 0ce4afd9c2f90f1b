/*
 * Paints a themed background fill and then two faint radial colour washes from the top-left
 * corner. It uses composed so that the theme colours are read during composition for each element
 * that uses the modifier. Both gradients use multiply blending, so they can only darken or tint
 * the fill, never lighten it.
 */
package app.composables

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme

fun Modifier.rainbowBackground(): Modifier = composed {
    // The value read from the caller's theme is the fallback.
    var backgroundColor = DSTheme.colors.palette.background

    // Read the background color again from inside the app theme
    AppTheme(false) {
        // When AppTheme runs this content, this value replaces the outer one, so the fill follows
        // AppTheme(false) rather than the caller's theme.
        backgroundColor = DSTheme.colors.palette.background
    }

    background(backgroundColor)
        .drawBehind {
            // The radius equals the height and colour ends at stop 0.82. On a view 1000 px tall,
            // the wash fades to transparent 820 px from the corner, and clamping keeps it clear
            // beyond that.
            drawRect(
                brush = Brush.radialGradient(
                    0.000f to Color(0.6745f, 0.5608f, 1.0f),
                    0.300f to Color(0.698f, 0.4118f, 0.7294f),
                    0.460f to Color(0.549f, 0.6745f, 0.8863f),
                    0.820f to Color.Transparent,
                    center = Offset(
                        x = 0f,
                        y = 0f
                    ),
                    radius = size.height,
                    tileMode = TileMode.Clamp
                ),
                alpha = 0.3f,
                blendMode = BlendMode.Multiply
            )


            // The radius is three times the width, so on a 400 px wide view the colour reaches
            // 0.82 × 1200 = 984 px. This wash is wider than the first and is drawn over it at 25%
            // alpha.
            drawRect(
                brush = Brush.radialGradient(
                    0.000f to Color(0.6706f, 0.6627f, 1.0f),
                    0.220f to Color(1.0f, 0.2735f, 0.7294f),
                    0.600f to Color(1.0f, 0.6588f, 0.2627f),
                    0.820f to Color.Transparent,
                    center = Offset(
                        x = 0f,
                        y = 0f
                    ),
                    radius = size.width * 3f,
                    tileMode = TileMode.Clamp
                ),
                alpha = 0.25f,
                blendMode = BlendMode.Multiply
            )
        }
}
