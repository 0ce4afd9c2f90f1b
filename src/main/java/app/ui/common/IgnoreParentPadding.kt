/*
 * Lets a child be measured up to its parent's horizontal padding wider on each side, by raising
 * only the maximum width passed to it.
 */
package app.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

fun Modifier.ignoreParentHorizontalPadding(padding: Dp): Modifier {
    return this.layout { measurable: Measurable, constraints: Constraints ->
        val padding = padding.roundToPx()
        val placeable = measurable.measure(
            constraints.copy(maxWidth = constraints.maxWidth + padding * 2))
        layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
