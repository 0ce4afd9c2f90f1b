/*
 * Draws a row of equal-width rounded segments, one per step, and fills the segments before
 * currentStep with a color. Stepper builds each segment as a clipped Box that can hold a grey
 * track and, for completed steps, a colored fill whose width is animated. StepperLayout gives all
 * segments the same width and places them side by side with a fixed gap. The fills are animated by
 * one progress value that changes from 0 to 1 after the first composition, with each step delayed
 * by its position.
 */
package designsystem.compose.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/** A segmented progress bar whose completed steps fill in one after another. */
@Composable
fun Stepper(
    steps: Int, currentStep: Int, modifier: Modifier = Modifier, enabled: Boolean = false,
    color: Color = AppTheme.colors.progress.filled, height: Dp = 10.dp
) {
    var progress by remember { mutableFloatStateOf(0f) }
    // Keyed on Unit, this runs once while the composable stays in composition, so a later change
    // to currentStep does not restart the fill from 0.
    LaunchedEffect(Unit) { progress = 1f }
    val animateGrow = enabled && !LocalInspectionMode.current

    StepperLayout(stepSpacing, modifier) {
        repeat(steps) {
            Box(
                Modifier.height(height).clip(CircleShape)
            ) {
                // When enabled, completed steps also get the track behind them, so the unfilled
                // part stays visible while the fill grows.
                if (enabled || it >= currentStep) {
                    Box(Modifier.fillMaxSize().background(AppTheme.colors.progress.empty))
                }
                // With currentStep 3, steps 0, 1 and 2 fill over 0–500, 500–1000 and 1000–1500 ms,
                // and the remaining steps show only the track.
                if (it < currentStep) {
                    // Each completed step starts growing once the previous one has finished
                    val growSize by animateFloatAsState(
                        targetValue = progress, label = "Step growing",
                        animationSpec = tween(500, it * 500)
                    )

                    // Outside an enabled, non-preview run, the fill is drawn at full width at
                    // once.
                    Box(
                        Modifier.fillMaxHeight().fillMaxWidth(if (animateGrow) growSize else 1f)
                            .background(color)
                    )
                }
            }
        }
    }
}

private val stepSpacing = 8.dp

@Composable
private fun StepperLayout(spacing: Dp, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Keyed on spacing, so the measure policy is rebuilt only when the gap changes.
    val measurePolicy = remember(spacing) {
        object: MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>, constraints: Constraints
            ): MeasureResult {
                val spacingPx = spacing.roundToPx()
                // Subtracts the gaps and shares the rest evenly, so a 300 px width with 4 steps
                // and a 16 px gap gives (300 − 48) / 4 = 63 px per step.
                val widthPerItem = ((constraints.maxWidth - ((measurables.size - 1) * spacingPx)) / measurables.size)
                val minWidth = constraints.minWidth
                val placeables = measurables.map {
                    // Each segment gets exactly the shared width, while its height may go up to
                    // the parent's maximum.
                    it.measure(Constraints(widthPerItem, widthPerItem, 0, constraints.maxHeight))
                }
                return layout(constraints.maxWidth, placeables.maxOfOrNull { it.height } ?: 0) {
                    // Each segment's x is index × (width + gap), which gives 0, 79, 158 and 237 px
                    // in the example above.
                    placeables.forEachIndexed { index, it ->
                        it.place((widthPerItem * index) + (spacingPx * index), 0)
                    }
                }
            }
        }
    }

    Layout(measurePolicy = measurePolicy, content = content, modifier = modifier)
}
