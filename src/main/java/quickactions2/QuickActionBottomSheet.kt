/*
 * Renders the quick-action sheet: a drag thumb above a three-column grid of action items, each
 * fading and sliding in when first shown. showScreenContent passes the list and click callback to
 * ScreenContent. ScreenContent asks alphaAndTranslationY for each item's animated values and
 * applies them through a graphics layer. Items in the same row of three share a start delay, so
 * the grid animates in row by row.
 */
package quickactions2

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.quickaction.QuickActionItem
import designsystem.compose.utils.DSThumb

/** The quick-action sheet's content, as its fragment shows it. */
object QuickActionBottomSheet {
    @Composable
    fun showScreenContent(actions: List<QuickAction>, onActionClicked: (QuickAction) -> Unit) =
        ScreenContent(actions, onActionClick = onActionClicked)
}

@Composable
private fun ScreenContent(actions: List<QuickAction>, modifier: Modifier = Modifier, onActionClick: (QuickAction) -> Unit) {
    // The navigation bar padding keeps the sheet's content above the system navigation bar, with
    // the fixed insets added on top of it.
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DSThumb()

        LazyVerticalGrid(
            columns = GridCells.Fixed(3)
        ) {
            // The item's position in the list alone sets its delay, so reordering actions changes
            // which row animates first.
            itemsIndexed(actions) { index, action ->
                val (alpha, translationY) = alphaAndTranslationY(index)

                QuickActionItem(
                    action = action,
                    onActionClicked = onActionClick,
                    modifier = if (LocalInspectionMode.current) {
                        // In previews and inspection mode no layer is applied, so items draw fully
                        // visible in their resting place.
                        Modifier
                    } else {
                        Modifier.graphicsLayer {
                            this.alpha = alpha
                            this.translationY = translationY
                        }
                    }
                )
            }
        }
    }
}

/**
 * Returns the item's (alpha, translationY) pair, both driven by the same 400 ms tween. For
 * example, index 4 is in row 1, so its delay is 150 + 200 = 350 ms.
 */
@Composable
private fun alphaAndTranslationY(index: Int) =
     tween<Float>(
        durationMillis = 400,
        delayMillis = staggerDelay(index),
        easing = LinearOutSlowInEasing
    )
     .let {
         // The remembered state starts at IDLE with target COMPLETED, so the transition runs once
         // on first composition and is not restarted by recomposition.
         val transition = updateTransition(
             transitionState = remember {MutableTransitionState(SheetAnimationState.IDLE).apply { targetState = SheetAnimationState.COMPLETED }},
             label = "transition"
         )
         // Each property takes its end values from the alpha and translationY of each
         // SheetAnimationState.
         val alpha by transition.animateFloat(
             transitionSpec = { it },
             label = "alpha"
         ) { state -> state.alpha }
         val translationY by transition.animateFloat(
             transitionSpec = { it },
             label = "translationY"
         ) { state ->
             state.translationY
         }


         alpha to translationY
     }

// Each row of three items starts its animation 200 ms after the previous row.
private fun staggerDelay(index: Int) = 150 + (200 * (index / 3))
