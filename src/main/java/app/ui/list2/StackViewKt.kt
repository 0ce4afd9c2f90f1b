/*
 * Lays out a horizontal row of square tiles that overlap so the row fits the width it is given,
 * plus a variant that caps how many tiles appear and ends the row with a count tile. StackView
 * wraps each element in a padded, clipped square box and hands the boxes to a custom measure
 * policy. That policy sizes every tile to the incoming minimum height and works out the step
 * between tiles. StackViewWithLimit trims the list, appends a count entry and delegates to
 * StackView, drawing the count with the caller's lambda or with DefaultLimitedItem.
 */
package app.ui.list2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import app.text.text
import kotlin.math.roundToInt

/**
 * Minimum overlap between neighbouring tiles: the measure policy never lets the step between tiles
 * exceed size minus this value.
 */
private val spacing = 5.dp

@Composable
private fun DefaultLimitedItem(
    remainingItems: Int,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.limitedItem),
        contentAlignment = Alignment.Center
    ) {
        text(
            "+$remainingItems",
            color = AppTheme.colors.text.limitedItem,
            style = AppTheme.typography.label.regular
                .copy(fontSize = with(LocalDensity.current) { (constraints.maxHeight * 0.15f).toSp() }),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun <T> StackView(
    data: List<T>,
    mapping: @Composable BoxScope.(T) -> Unit,
    modifier: Modifier = Modifier,
    reversed: Boolean = false,
    shape: Shape = AppTheme.shapes.stackItem
) {
    val dynamicSpacing = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // Every tile is measured as a fixed square of the minimum height, so the caller must
            // give this layout a non-zero minimum height.
            check(constraints.minHeight > 0) { "DSHorizontalStack won't be rendered if its minHeight equals 0" }
            val size = constraints.minHeight
            val placeableConstraints = Constraints(size, size, size, size)
            val placeables = measurables.map { measurable ->
                measurable.measure(placeableConstraints)
            }

            // Overlap between neighbouring items so that the stack fits in maxWidth
            val desiredSize = data.size * size
            val desiredWidth = desiredSize.coerceAtMost(constraints.maxWidth)
            // For example, 4 tiles of 100 px with maxWidth 250 give desiredSize 400, so the
            // overlap is (400 - 250) / 3 = 50 px and the row ends up exactly 250 px wide.
            val desiredSpacing = when {
                data.size <= 1 -> 0f
                desiredSize > desiredWidth -> (desiredSize - desiredWidth) / (data.size - 1f)
                else -> spacing.toPx()
            }
            // When the row already fits, or holds at most one tile, the overlap falls back to the
            // minimum spacing.
            val itemSpacing: Float = when {
                desiredSpacing < spacing.toPx() -> spacing.toPx()
                else -> desiredSpacing
            }

            // The first tile counts at full width, and each further tile adds only its visible
            // step.
            val finalSize = size + (data.size - 1) * (size - itemSpacing)

            return layout(
                finalSize.roundToInt(),
                size
            ) {
                placeables.forEachIndexed { i, placeable ->
                    val itemIndex = (if (reversed) placeables.size - i - 1 else i).toFloat()
                    placeable.place(
                        (itemIndex * (size - itemSpacing)).roundToInt(),
                        0,
                    )
                }
            }
        }
    }

    Layout(
        content = {
            data.forEach {
                // The background sits outside the 2 dp padding while the clip sits inside it, so
                // the background shows as a ring around the clipped content.
                Box(
                    modifier = Modifier
                        .aspectRatio(1F)
                        .background(
                            color = AppTheme.colors.background.stackItem,
                            shape = shape
                        )
                        .padding(2.dp)
                        .clip(shape)
                ) {
                    mapping(it)
                }
            }
        },
        modifier = modifier,
        measurePolicy = dynamicSpacing
    )
}

@Composable
fun <T> StackViewWithLimit(
    list: List<T>,
    modifier: Modifier = Modifier,
    shape: Shape = AppTheme.shapes.stackItem,
    limit: Int = 16,
    count: Int = list.size,
    reversed: Boolean = false,
    remainingMapping: (@Composable BoxScope.(remainingItems: Int) -> Unit)? = null,
    mapping: @Composable BoxScope.(T) -> Unit
) {
    val remainingItems = count - limit

    // With limit 16 and count 20, remainingItems is 4, so 15 items are kept and one slot is left
    // for the count tile; when count is below limit, take returns the whole list as long as count
    // matches list.size.
    val filteredList = if (remainingItems == 0) list else list.take(limit - 1)

    val finalList = buildList<ListItem<T>> {
        addAll(filteredList.map { ListItem.Item(it) })
        // The +1 covers the item hidden to free a slot for the count tile, so in the example above
        // the tile shows 5.
        if (remainingItems > 0) add(ListItem.LimitedItem(remainingItems + 1))
    }

    StackView(
        data = finalList,
        mapping = {
            when (it) {
                is ListItem.Item -> mapping(it.item)
                is ListItem.LimitedItem -> {
                    if (remainingMapping != null) {
                        remainingMapping(it.remainingCount)
                    } else {
                        DefaultLimitedItem(it.remainingCount)
                    }
                }
            }
        },
        modifier = modifier,
        reversed = reversed,
        shape = shape
    )
}
