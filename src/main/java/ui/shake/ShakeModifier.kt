/*
 * Shakes a composable horizontally: after a delay the target offset jumps to minus distance, and
 * each settled animation flips the target's sign, so the element swings back and forth until the
 * target is reset to zero.
 */
package ui.shake

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

fun Modifier.shake(
    repeats: Int = 3,
    durationMillis: Int = 80,
    delayMillis: Int = 300,
    distance: Dp = 20.dp,
) = composed {
    with(LocalDensity.current) {
        // Distance converted to whole pixels, e.g. 20.dp at density 2 gives 40 px.
        val distancePx = distance.toPx().roundToInt()
        val state = remember { mutableIntStateOf(0) }

        val shakeAnimationSpec = tween<Int>(
            durationMillis = durationMillis,
            easing = FastOutLinearInEasing
        )

        val shakeOffset by animateIntAsState(
            targetValue = state.intValue,
            animationSpec = shakeAnimationSpec,
            label = "description",
            finishedListener = {
                // Reverse the direction each time the animation settles so the offset oscillates
                state.intValue = -state.intValue
            }
        )

        LaunchedEffect(Unit) {
            delay(delayMillis.toLong())

            state.intValue = -distancePx

            // Each swing lasts durationMillis, so with the defaults the shake window is 3 × 2 × 80
            // = 480 ms.
            delay((repeats * 2 * durationMillis).toLong())

            // Once the offset settles at zero, negating it keeps zero, so the swinging stops.
            state.intValue = 0
        }

        offset { IntOffset(shakeOffset, 0) }
    }
}
