/*
 * Shows a count as a small rounded badge whose digits ignore the user's font scaling.
 */
package userlocations.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.compose.utils.nonScaledSp
import designsystem.theme.AppTheme

@Composable
internal fun FiltersCounter(counter: Int, modifier: Modifier = Modifier) {
    // The first padding adds a 4dp gap outside the background. The later 6dp padding insets the
    // digits inside it, so CircleShape gives a wide pill for "12".
    Box(
        modifier = modifier.padding(start = 4.dp)
            .background(color = AppTheme.colors.surface.secondary, shape = CircleShape)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // counter is printed unchanged, so zero or negative values also show.
        text(
            text = counter.toString(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.label.medium.run {
                // Converts the label size with nonScaledSp, keeping the badge digits at a fixed
                // size.
                copy(fontSize = fontSize.value.nonScaledSp)
            },
        )
    }
}
