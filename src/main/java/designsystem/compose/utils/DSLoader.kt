/*
 * Draws the design system's indeterminate circular loader by passing the caller's modifier, stroke
 * width and color straight to the Material 3 indicator, with rounded stroke ends.
 */
package designsystem.compose.utils

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/**
 * The default color comes from the current AppTheme at composition time.
 */
@Composable
fun DSLoader(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 3.dp,
    color: Color = AppTheme.colors.content().loader()
) {
    // Track color is left at the indicator's default.
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
        strokeCap = StrokeCap.Round
    )
}
