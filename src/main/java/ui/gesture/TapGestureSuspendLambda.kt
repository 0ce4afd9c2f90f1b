/*
 * Sets up tap detection on a pointer input scope, pairing a press handler and a tap handler built
 * from offset, value and draggable state.
 */
package ui.gesture

import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * The call suspends while detectTapGestures runs. State wrappers are passed rather than plain
 * values, so the handlers can read current values when a gesture happens.
 */
private suspend fun PointerInputScope.TapGestureSuspendLambda(
    enabled: Boolean,
    threshold: Float,
    offsetState: MutableState<Float>,
    valueState: State<Float>,
    scope: CoroutineScope,
    draggableState: DraggableState,
    onValueChangeState: State<(Float) -> Unit>
) = detectTapGestures(
    onPress = pressHandler(enabled, threshold, offsetState, valueState),
    onTap = tapHandler(scope, draggableState, onValueChangeState)
)
