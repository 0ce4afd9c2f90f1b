/*
 * Four colours for a progress indicator, one for each quarter of progress.
 */
package app.designsystem.color

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class Progress(
    val firstQuarter: Color,
    val secondQuarter: Color,
    val thirdQuarter: Color,
    val fourthQuarter: Color,
)
