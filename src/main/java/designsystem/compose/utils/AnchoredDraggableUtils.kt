/*
 * Helpers for Compose's AnchoredDraggableState: an extension that tells whether the state is still
 * settling, and a remembered factory that builds the state with exponential decay and a Dp
 * velocity threshold converted to pixels.
 */
package designsystem.compose.utils

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * True while an animation runs or progress is not 1, so the offset is moving toward or sits short
 * of its target anchor.
 */
@ExperimentalFoundationApi
fun <T : Any> AnchoredDraggableState<T>.isMovingOrDragging(): Boolean {
    return isAnimationRunning || progress != 1f
}

/**
 * The default confirmValueChange accepts every anchor change, because it uses the shared
 * always-true predicate.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : Any> rememberAnchoredDraggableState(
    key: Any?,
    initialValue: T,
    velocityThreshold: Dp,
    positionalThreshold: (distance: Float) -> Float,
    snapAnimationSpec: AnimationSpec<Float> = SpringSpec(),
    confirmValueChange: (T) -> Boolean = AlwaysTrueLambda.instance,
): AnchoredDraggableState<T> {
    // Density is captured when the state is created, so the velocity threshold lambda keeps
    // converting with that density until key changes.
    val density = LocalDensity.current
    // The state is rebuilt only when key changes, and new values of the other arguments are
    // ignored until then.
    return remember(key) {
        AnchoredDraggableState(
            initialValue = initialValue,
            positionalThreshold = positionalThreshold,
            velocityThreshold = { with(density) { velocityThreshold.toPx() } },
            snapAnimationSpec = snapAnimationSpec,
            decayAnimationSpec = exponentialDecay(),
            confirmValueChange = confirmValueChange
        )
    }
}
