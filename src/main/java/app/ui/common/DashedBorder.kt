/*
 * Draws a dashed rounded-rectangle outline behind an element's content, converting the dp width,
 * radius, dash intervals and phase to pixels at draw time. dashedBox applies it, with theme colors
 * and a 5 dp stroke, to a padded box holding centered caption text.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun dashedBox(
    text: String,
    modifier: Modifier = Modifier
) {
    // Background comes before the border, so the dashes are painted over the fill. Padding comes
    // last, so the 8 dp only pushes the text inward while the border still spans the whole box.
    Box(
        modifier = modifier
            .background(AppTheme.colors.surface.primary)
            .dashedBorder(
                color = AppTheme.colors.border.default,
                strokeWidth = 5.dp
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        text(
            text = text,
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.caption.regular,
            textAlign = TextAlign.Center
        )
    }
}

fun Modifier.dashedBorder(
    color: Color,
    strokeWidth: Dp = 2.dp,
    cornerRadius: Dp = 0.dp,
    intervals: Array<Dp> = arrayOf(8.dp, 8.dp),
    phase: Dp = 0.dp
): Modifier {
    return drawBehind {
        // Inset by half the stroke so the border is drawn fully inside the bounds
        val offsetPx = strokeWidth.toPx().coerceAtLeast(2f) / 2f
        drawContext.transform.inset(offsetPx, offsetPx, offsetPx, offsetPx)
        val cornerRadiusPx = cornerRadius.toPx()
        val strokeWidthPx = strokeWidth.toPx()
        // intervals alternate dash and gap lengths, 8 dp each by default, so the array needs an
        // even number of entries. phase shifts where the pattern starts along the outline.
        val pathEffect = PathEffect.dashPathEffect(
            intervals = intervals.map { it.toPx() }.toFloatArray(),
            phase = phase.toPx()
        )
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
            style = Stroke(
                width = strokeWidthPx,
                pathEffect = pathEffect
            )
        )
        // Undoes the earlier inset with the same amounts, so the draw context leaves this block
        // with its original bounds.
        drawContext.transform.inset(-offsetPx, -offsetPx, -offsetPx, -offsetPx)
    }
}
