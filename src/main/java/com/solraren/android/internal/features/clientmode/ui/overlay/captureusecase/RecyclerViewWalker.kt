package com.solraren.android.internal.features.clientmode.ui.overlay.captureusecase

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import capture.CaptureHelper
import java.lang.ref.WeakReference

/**
 * Utility to walk the RecyclerView component. Each time a child view is attached to the window,
 * the walk moves on to the item that follows the last visible position.
 */
internal class RecyclerViewWalker : RecyclerView.OnChildAttachStateChangeListener, DefaultLifecycleObserver {

    /**
     * Taken from the RecyclerView whose child attaches; held weakly so the walker never
     * keeps the RecyclerView alive.
     */
    private var recyclerViewRef: WeakReference<RecyclerView> = WeakReference(null)

    private var positionList: List<Int>? = null
    private var positionCallback: ((Int) -> Unit)? = null
    private val selectedPositions = mutableSetOf<Int>()
    private val visiblePositions = mutableSetOf<Int>()

    private val walkTask = Runnable { withRecyclerView { runWalk(this) } }

    private val captureHelper = CaptureHelper()

    companion object {
        /**
         * Returns true if the layout manager currently holds a view for [position].
         */
        private fun RecyclerView.hasDisplayedViewAt(
            position: Int,
            context: RecyclerViewWalker,
        ): Boolean {
            val layoutManager = layoutManager
                ?: throw IllegalStateException("RecyclerView should have a LayoutManager")
            return layoutManager.findViewByPosition(position) != null
        }

        /**
         * Returns true if the view at [position] has all its pixels visible inside the RecyclerView.
         */
        private fun RecyclerView.hasCompleteViewAt(
            position: Int,
            context: RecyclerViewWalker,
        ): Boolean {
            val layoutManager = layoutManager
                ?: throw IllegalStateException("RecyclerView should have a LayoutManager")
            val view = layoutManager.findViewByPosition(position)

            return if (view == null) {
                false
            } else {
                val rvRect = Rect().apply {
                    getGlobalVisibleRect(this)
                }
                val viewRect = Rect().apply {
                    view.getGlobalVisibleRect(this)
                }
                val fullyDisplayed = rvRect.contains(viewRect)
                // The global visible rect is clipped by every parent, so only when it matches the
                // measured size is no part of the item hidden.
                val sameSize = view.measuredWidth == viewRect.width() &&
                    view.measuredHeight == viewRect.height()

                fullyDisplayed && sameSize
            }
        }
    }

    /**
     * Moves on to the position after the last visible one, notifies the position callback and
     * captures the RecyclerView once that item is fully displayed.
     */
    private fun runWalk(view: RecyclerView) {
        // Positions seen stay in this set even after they detach, so the walk only moves forward:
        // visible {3, 4, 5} gives 6, and scrolling back to 0 still gives 6.
        selectedPositions.addAll(visiblePositions)
        val lastVisiblePosition = selectedPositions.maxOrNull() ?: return
        val desiredPosition = lastVisiblePosition + 1

        // Stops while the next item has no laid-out view, such as at the end of the list.
        if (!view.hasDisplayedViewAt(desiredPosition, this)) {
            return
        }

        // The callback fires even for a partly shown item; the capture waits until it is complete.
        positionCallback?.invoke(desiredPosition)
        if (view.hasCompleteViewAt(desiredPosition, this)) {
            captureHelper.captureView(view)
        }
    }

    private fun withRecyclerView(block: RecyclerView.() -> Unit) {
        recyclerViewRef.get()?.apply(block)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        (view.parent as? RecyclerView)?.let { recyclerViewRef = WeakReference(it) }
        attachChild(view)
    }

    private fun attachChild(view: View) = withRecyclerView {
        layoutManager?.getPosition(view)?.let { visiblePositions.add(it) }
        withRecyclerView(::runWalk)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        withRecyclerView {
            visiblePositions.remove(layoutManager?.getPosition(view) ?: return@withRecyclerView)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Drops any walk still posted, so none runs after the owner stops.
        withRecyclerView { removeCallbacks(walkTask) }
    }
}
