/*
 * Scrolls a RecyclerView back to its first item and works out which positions must be covered. It
 * then hands these positions, a callback that reports each one, and a weak reference to the view
 * to the controller's walker. Finally it starts a RequiredItemsScroller, which covers the items if
 * all are visible or else scrolls to the earliest one.
 */
package app.replay

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

internal fun coverCapture(
    recyclerView: RecyclerView,
    coverFeature: RecyclerViewRecordingController,
    lastIndex: Int,
    coverCallback: RecyclerViewRecordingController.RecordingEventListener,
    label: String
) {
    // Start from the first item.
    recyclerView.scrollToPosition(0)
    val tracker = coverFeature.recyclerViewWalker
    val positions = recyclerView.layoutManager?.let { lm ->
        if (lm is GridLayoutManager) {
            // In a grid, only the first position of each row of spans is kept: spanCount 3 and
            // lastIndex 7 give 0, 3, 6.
            val bucket = lm.spanCount
            // 0..lastIndex step bucket = positions to be checked of grids in column View type.
            (0..lastIndex step bucket).toList()
        } else {
            (0..lastIndex).toList()
        }
    } ?: error("RecyclerView should have a LayoutManager")

    // Reports each position together with the total item count, lastIndex + 1.
    val coverFunction = { pos: Int ->
        coverCallback.onRecyclerEvent(
            recyclerView,
            label,
            pos,
            lastIndex + 1
        )
    }
    tracker.recyclerView = WeakReference(recyclerView)
    tracker.positions = positions
    tracker.onPositionChanged = coverFunction
    tracker.withRecyclerView(RequiredItemsScroller(tracker, positions))
}
