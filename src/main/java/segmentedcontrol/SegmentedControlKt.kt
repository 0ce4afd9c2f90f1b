/*
 * Draws a horizontal segmented control: a bordered 32dp container, a pill that slides behind the
 * selected segment, and a row of equal-width tappable labels on top of it. The caller owns the
 * selection. A tap only reports its index through onSelectedIndexChanged, and the pill and colors
 * move once the caller passes that index back as selectedIndex. The pill offset and the label
 * colors both animate over 500 ms with the same easing. Setting enabled to false blocks clicks and
 * swaps in disabled colors.
 */
package segmentedcontrol

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

/**
 * An empty menuTitles always hits the early return, since 0 >= 0, so the later divisions by
 * menuTitles.size never see zero.
 */
@Composable
public fun SegmentedControl(
    menuTitles: List<String>,
    onSelectedIndexChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    enabled: Boolean = true
) {
    // Nothing is drawn when the selected index is out of range.
    if (selectedIndex >= menuTitles.size || selectedIndex < 0) return
    // The 2dp padding comes after the border, so maxWidth inside this scope is the inner width,
    // and both the pill and the row share that inner box.
    BoxWithConstraints(
        modifier = modifier
            .height(32.dp)
            .background(
                color = AppTheme.colors.background.surface,
                shape = AppTheme.shapes.control,
            ).border(
                width = 1.dp,
                color = AppTheme.colors.border.regular,
                shape = AppTheme.shapes.control,
            )
            .padding(2.dp)
    ) {
        // Gives each segment an equal share of the inner width, so 300dp with three titles gives
        // 100dp. It is recomputed only when the titles or the available width change.
        val width: Dp = remember(key1 = menuTitles, key2 = this.maxWidth) { this.maxWidth / menuTitles.size }
        // The target is the left edge of the selected segment, so index 2 at 100dp each gives
        // 200dp. Changing selectedIndex animates from the current offset rather than jumping.
        val pointerOffset: Dp by animateDpAsState(
            targetValue = width * selectedIndex,
            animationSpec = tween(500, easing = FastOutSlowInEasing),
            label = "Selected Item background color",
        )
        // Sliding background behind the selected segment.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f / menuTitles.size)
                .fillMaxHeight()
                .offset(x = pointerOffset, y = 0.dp)
                .background(
                    color = if (enabled) AppTheme.colors.brand.fill
                        .primary else AppTheme.colors.background.disabled,
                    shape = AppTheme.shapes.control,
                )
        )
        // The row is declared after the pill, so it is drawn above it and the labels stay visible
        // over the highlight. Its weighted children line up with the pill's 1/size width.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each segment's click lambda is remembered per callback and index, so recomposition
            // reuses it. With indication set to null there is no ripple, and because padding
            // follows clickable, the padded area also accepts taps.
            menuTitles.forEachIndexed { index: Int, item: String ->
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = enabled,
                            onClick = remember(key1 = onSelectedIndexChanged, key2 = index) {
                                { onSelectedIndexChanged.invoke(index) }
                            },
                        )
                        .padding(horizontal = 10.dp, vertical = 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A disabled control overrides the selection, so every label takes the
                    // disabled color even at the selected index.
                    val color by animateColorAsState(
                        targetValue =
                            if (!enabled) AppTheme.colors.text.disabled
                            else if (index == selectedIndex) AppTheme.colors.text.highlighted.primary
                            else AppTheme.colors.text.secondary,
                        animationSpec = tween(500, easing = FastOutSlowInEasing),
                        label = "Selected Text color"
                    )
                    // Long titles wrap to at most two lines and are then cut off with an ellipsis.
                    text(
                        text = item,
                        color = color,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body.small.regular,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
