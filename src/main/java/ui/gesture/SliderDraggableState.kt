/*
 * Implements DraggableState for a slider by passing each drag delta straight to a callback and
 * exposing, as Compose state, whether a drag is running. drag runs the gesture block under a
 * MutatorMutex, so the mutex's priority rules decide between overlapping drags.
 */
package ui.gesture

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope

/** The pulse slider's drag state: each delta goes to [onDelta]; [isDragging] holds while a drag runs. */
internal class SliderDraggableState(private val onDelta: (Float) -> Unit) : DraggableState {
    /**
     * Snapshot state, so composables that read it recompose when a drag starts or ends.
     */
    var isDragging by mutableStateOf(false)
        private set

    private val dragScope = object : DragScope {
        override fun dragBy(pixels: Float) = onDelta(pixels)
    }
    private val mutex = MutatorMutex()

    override suspend fun drag(dragPriority: MutatePriority, block: suspend DragScope.() -> Unit) = coroutineScope {
        isDragging = true
        try {
            mutex.mutateWith(dragScope, dragPriority, block)
        } finally {
            // Runs on normal completion and on cancellation alike, so the flag does not stay set
            // after a cancelled drag.
            isDragging = false
        }
    }

    /**
     * Raw deltas bypass the mutex and leave isDragging unchanged.
     */
    override fun dispatchRawDelta(delta: Float) = onDelta(delta)
}
