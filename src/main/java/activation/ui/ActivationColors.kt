/*
 * Exposes five Compose State values as plain read-only properties; each read goes through the
 * delegate, so a composable reading one recomposes when that state changes.
 */
package activation.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color

internal class ActivationColors(
    lineColor: State<Color>,
    textColor: State<Color>,
    contentColor: State<Color>,
    backgroundColor: State<Color>,
    alphaAndScale: State<Float>,
) {
    val alphaAndScale: Float by alphaAndScale
    val backgroundColor: Color by backgroundColor
    val contentColor: Color by contentColor
    val lineColor: Color by lineColor
    val textColor: Color by textColor
}
