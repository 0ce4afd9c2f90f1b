/*
 * Finds the first child hit while walking up from a RecyclerView's bottom-right corner and starts
 * coverCaptureCoroutine for its layout position on Dispatchers.Default with a new random id.
 */
package app.replay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun viewScrollCoroutine(owner: ScrollOwner, item: ScrollTarget.LongVertical) {
    val recorder = owner.recordingController
    val startScrollColumn = recorder.pauseStateSetter

    // Set before the RecyclerView check, so it stays false even on an early return.
    startScrollColumn.state.set(false)

    val recyclerView = item.scrollContainer as? RecyclerView ?: return
    val recyclerViewCallback = ScrollDoneCallback(recorder, item)

    // Walks diagonally from the bottom-right corner up to the top-left until a child view is hit.
    val lp: View? = recyclerView.run {
        val w = right.toFloat()
        var radius = w
        // Moving x left by right/bottom for each row keeps the probe on the diagonal; with right
        // 1000 and bottom 500, x drops by 2 per row.
        val ratio = w / bottom
        var layoutCompat: View? = null
        for (i in bottom downTo 0) {
            layoutCompat = findChildViewUnder(radius, i.toFloat())
            if (layoutCompat != null) {
                break
            }
            radius -= ratio
        }
        layoutCompat
    }

    // -1 when no child was hit or it has no containing view holder, which ends the function
    // without a capture.
    val column = lp?.let { recyclerView.findContainingViewHolder(it) }?.layoutPosition ?: -1

    if (column < 0) return

    val client = UUID.randomUUID().toString()

    withContext(Dispatchers.Default) { coverCaptureCoroutine(recyclerView, recorder, column, recyclerViewCallback, client) }
}
