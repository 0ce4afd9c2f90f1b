/*
 * Waits 100 ms, then reads the view's visible on-screen rectangle and sends it to the dispatcher's
 * listener as one ElementContext, together with the position, offsets, name and scroll target.
 */
package app.replay

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import app.replay.SnapshotEvents.ElementContext
import kotlinx.coroutines.delay

class DelayedVisibilityCheck(
    private val offsetX: Int,
    private val offsetY: Int,
    private val point: Point,
    private val view: View,
    private val tracker: ScrollTarget,
    private val dispatcher: ThemeMode,
    private val name: String
) {

    suspend fun run() {
        // This suspends rather than blocks, so run must be called from a coroutine.
        delay(100)
        val rect = Rect()
        view.getGlobalVisibleRect(rect)

        val elementContext = ElementContext(
            name = name,
            position = point,
            visibility = rect,
            offsetX = offsetX,
            offsetY = offsetY,
            scrollTarget = tracker
        )

        dispatcher.listener.onEvent(elementContext)
    }
}
