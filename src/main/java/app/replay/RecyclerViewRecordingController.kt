package app.replay

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the screen recorder, the [recyclerViewWalker] and the [pauseStateSetter] used while recording
 * a [RecyclerView].
 *
 *
 * [RecyclerViewRecordingController.getViewsAtPositions] grabs the currently rendered Views at a position of a
 * [RecyclerView.LayoutManager]; for a [GridLayoutManager] this is the whole span starting at that position.
 */
internal class RecyclerViewRecordingController(
    internal val verticalRecyclerViewScreenRecorder: CaptureSession,
    internal val recyclerViewWalker: RecyclerViewVisibilityTracker,
    internal val pauseStateSetter: SettingSetter
) {
    internal companion object {

        @JvmStatic
        internal fun getViewsAtPositions(manager: RecyclerView.LayoutManager, position: Int): List<View> {
            // For a grid, the span is taken as spanCount consecutive positions starting at
            // position; e.g. position 6 with spanCount 3 reads 6, 7 and 8.
            return if (manager is GridLayoutManager) {
                ((position until position + manager.spanCount).map {
                    // Any position in that range without a rendered View throws
                    // IllegalStateException, including positions past the last item in a short
                    // final row.
                    manager.findViewByPosition(it)
                        ?: error("View for position $it still not rendered!")
                }).toList()
            } else {
                listOf(manager.findViewByPosition(position)
                    ?: error("View for position $position still not rendered!"))
            }
        }
    }

    internal interface RecordingEventListener {
        fun onRecyclerEvent(recyclerView: RecyclerView, event: String, from: Int, to: Int)
    }
}
