/*
 * Keeps a set of the RecyclerView positions whose item views are currently attached, updated from
 * child attach and detach events. The RecyclerView is held only weakly, so each action goes
 * through withRecyclerView and does nothing once the view is gone or was never set. Companion
 * helpers report whether a position has a laid-out view and whether that view is shown in full.
 */
package app.replay

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

internal class RecyclerViewVisibilityTracker(val pauseStateGetter: PauseStateGetter) : RecyclerView.OnChildAttachStateChangeListener {

    var positions: List<Int>? = null

    var recyclerView: WeakReference<RecyclerView>? = null

    var onIdle: (() -> Unit)? = null

    var onPositionChanged: ((Int) -> Unit)? = null

    val pendingRefreshes = mutableSetOf<Int>()
    val visiblePositions = mutableSetOf<Int>()

    val refreshTask = Runnable {
        withRecyclerView(VisibilityRefresh(this))
    }

    val tracker = RecyclerSnapHelper()

    fun withRecyclerView(function: (RecyclerView) -> Unit) {
        this.recyclerView?.get()?.let { function(it) }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        withRecyclerView { recycler ->
            val newPos = recycler.layoutManager?.getPosition(view)
            newPos?.let {
                visiblePositions.add(it)
            }

            // Runs after the set is updated, so the refresh starts with the new position already
            // recorded.
            withRecyclerView(AttachedChildRefresh(this))
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        withRecyclerView { recycler ->
            recycler.layoutManager?.getPosition(view)?.let { visiblePositions.remove(it) }
        }
    }

    companion object {
        fun isPositionAttached(
            recyclerView: RecyclerView,
            position: Int
        ) =
            checkNotNull(recyclerView.layoutManager) { "RecyclerView should have a LayoutManager" }
                .findViewByPosition(position) != null

        // true only when the item's view is fully shown inside the RecyclerView's visible area
        fun isPositionVisible(
            recyclerView: RecyclerView,
            position: Int,
        ): Boolean {
            // True when the measured size equals the visible rect, so nothing is clipped; a
            // 100x200 view with a 100x150 visible rect fails.
            fun View.assertBounds(bounds: Rect): Boolean {
                return (
                        this.measuredHeight == bounds.height() &&
                                this.measuredWidth == bounds.width()
                        )
            }

            fun Rect.assertParent(parentBounds: Rect): Boolean {
                return parentBounds.contains(this)
            }

            val visibleRect = Rect()
            val viewVisibleRect = Rect()

            // A position without a laid-out view counts as not visible; a missing LayoutManager
            // throws IllegalStateException.
            val viewPort =
                checkNotNull(recyclerView.layoutManager) { "RecyclerView should have a LayoutManager" }
                    .findViewByPosition(position) ?: return false

            recyclerView.getGlobalVisibleRect(visibleRect)
            viewPort.getGlobalVisibleRect(viewVisibleRect)

            return viewPort.assertBounds(viewVisibleRect) && viewVisibleRect.assertParent(
                visibleRect
            )
        }
    }
}
