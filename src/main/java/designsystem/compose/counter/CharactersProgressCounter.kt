package designsystem.compose.counter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.designsystem.color.progress
import app.text.text
import designsystem.theme.AppTheme

private val strokeWidth = 1.5.dp

private val indicatorSize = 32.dp

@Composable
fun CharactersProgressCounter(progress: Float, content: String, modifier: Modifier = Modifier) {
    val appColors = AppTheme.colors
    val (progressColor, contentColor) = when (progress) {
        in 0.00f..0.25f -> Pair(appColors.progress.primary, appColors.neutral.tint)
        in 0.25f..0.50f -> Pair(appColors.progress.tertiary, appColors.neutral.tint)
        in 0.50f..0.75f -> Pair(appColors.progress.secondary, appColors.neutral.tint)
        else -> Pair(appColors.progress.neutral, appColors.progress.neutral)
    }
    Box(
        modifier = modifier.size(indicatorSize),
        contentAlignment = Alignment.Center
    ) {
        // The full ring is drawn first as the track, so the progress arc declared after it paints
        // on top.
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
        if (content.isNotEmpty()) {
            text(
                text = content,
                color = contentColor,
                style = AppTheme.typography.label.bold
            )
        }
    }
}
