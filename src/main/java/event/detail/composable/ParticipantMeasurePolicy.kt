/*
 * Places avatars in fixed seats for one to five children: each child is measured as an exact
 * square sized from sizesByCount, then placed at its seatLayouts offset, shifted so a 144dp block
 * is centered horizontally.
 */
package event.detail.composable

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object ParticipantMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A count or index with no table entry gives a 0px square at the block's top-left.
        val placeables = measurables.mapIndexed { i, measurable ->
            val size = sizesByCount[measurables.size]?.get(i)?.let { it.dp.roundToPx() } ?: 0
            measurable.measure(
                Constraints(
                    minWidth = size,
                    minHeight = size,
                    maxWidth = size,
                    maxHeight = size
                )
            )
        }
        // For example, at 1080px wide and density 3 this is (1080 - 432) / 2 = 324px.
        val centerX = (constraints.minWidth - avatarSize.roundToPx()) / 2
        // The minimum constraints set the size; fillMaxWidth and height(116.dp) pin them to the
        // full width and 116dp.
        return layout(constraints.minWidth, constraints.minHeight) {
            placeables.forEachIndexed { i, placeable ->
                val offsets = seatLayouts[placeables.size]?.get(i) ?: (0 to 0)
                placeable.place(
                    x = offsets.first.dp.roundToPx() + centerX,
                    y = offsets.second.dp.roundToPx()
                )
            }
        }
    }
}
