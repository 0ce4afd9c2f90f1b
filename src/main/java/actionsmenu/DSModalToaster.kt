/*
 * Shows one timed toast at the bottom of a box over a scrim, with swipe-down to dismiss and an
 * optional auto-dismiss timer. DSModalToaster reads the current toast from a ToastController, runs
 * a progress flow for its timeout, and passes the message and the elapsed fraction to the content
 * lambda. An anchored draggable state with anchors at 0 and at the measured height lets the user
 * drag the toast away. Timer dismissal happens only while the controller's visible flag, rewritten
 * on each composition from the drag state, is true.
 */
package actionsmenu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.designsystem.color.scrimColor
import designsystem.compose.utils.isMovingOrDragging
import designsystem.compose.utils.rememberAnchoredDraggableState
import designsystem.theme.AppTheme
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

@Composable
public fun rememberModalToasterState(): ToastController = remember { ToastController() }

// Emits the elapsed fraction of [duration] every [step] milliseconds until the duration is exceeded
private fun progressFlow(duration: Long, step: Long): Flow<Float> = flow {
    var realTime = 0L
    val startTime = System.currentTimeMillis()
    while (realTime <= duration) {
        emit(realTime.toFloat() / duration)
        realTime = System.currentTimeMillis() - startTime
        delay(step)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun DSModalToaster(
    toasterState: ToastController,
    modifier: Modifier = Modifier,
    content: @Composable (toastData: TimedMessage, progress: Float) -> Unit =
        ToasterSingletons.toastItemLambda,
) {
    val toast: TimedMessage? = toasterState.toast

    var progress by remember { mutableFloatStateOf(0f) }

    // Launch progress effect
    LaunchedEffect(toast) {
        val data = toast ?: return@LaunchedEffect
        progress = 0f

        // Without a timeout the toast stays until it is dismissed, and progress stays at 0.
        val timeout = data.timeoutInMs ?: return@LaunchedEffect

        progressFlow(timeout, 100)
            .onCompletion { e ->
                if (e !is CancellationException) {
                    if (toasterState.visible) {
                        toasterState.dismiss()
                    }
                }
            }.collect { progress = it }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Scrim(
            scrimColor(AppTheme.colors.scrim),
            onDismiss = { toasterState.dismiss() },
            visible = toast != null
        )

        // Starts unspecified, which converts to NaN pixels, so the drag modifier below stays off
        // until a height has been measured.
        var toastHeight by remember { mutableStateOf(Dp.Unspecified) }

        val toastHeightPx = with(LocalDensity.current) { toastHeight.toPx() }

        val draggablePositionsConfigs = rememberAnchoredDraggableState(
            toastHeightPx,
            VisibilityState.Visible,
            125.dp,
            { it * 0.3f },
        )

        // Anchors are refreshed after each successful composition, so Dismissed always lies one
        // full height below Visible.
        SideEffect {
            draggablePositionsConfigs.updateAnchors(
                DraggableAnchors {
                    VisibilityState.Visible at 0f
                    VisibilityState.Dismissed at toastHeightPx
                }
            )
        }
        toasterState.visible = !draggablePositionsConfigs.isMovingOrDragging()
        // Once settled at Dismissed, the toast is dismissed and the drag state snaps back so the
        // next toast starts at offset 0.
        if (draggablePositionsConfigs.currentValue == VisibilityState.Dismissed) {
            toasterState.dismiss()
            LaunchedEffect(Unit) { draggablePositionsConfigs.snapTo(VisibilityState.Visible) }
        }

        BoxWithConstraints(
            modifier =
            Modifier
                .align(Alignment.BottomCenter)
                .let {
                    // Dragging needs a positive height, because a zero or NaN distance between
                    // anchors gives no usable offset.
                    if (toastHeightPx > 0) {
                        it.anchoredDraggable(draggablePositionsConfigs, Orientation.Vertical)
                            .offset {
                                IntOffset(0, draggablePositionsConfigs.requireOffset().roundToInt())
                            }
                    } else it
                },
        ) {
            // The height is taken from the max height constraint this box receives, and it drives
            // the Dismissed anchor.
            toastHeight = maxHeight.value.dp
            AnimatedVisibility(
                visible = toast != null,
                enter = slideInVertically(
                    initialOffsetY = { it },
                ),
                exit = slideOutVertically(
                    targetOffsetY = { it },
                ),
            ) {
                // Content is composed only while a toast is set.
                if (toast != null) {
                    content(toast, progress)
                }
            }
        }
    }
}
