/*
 * Schedules, through post, either a scroll of a RecyclerView to a fixed position or a reset of the
 * owner's tracked view. scrollRecycler chooses which path runs, and invoke only delegates to it.
 * Both paths end by passing a new RecyclerPostAction for the same owner to owner.withRecyclerView.
 */
package app.replay

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollAction(
    private val position: Int,
    private val owner: RecyclerViewVisibilityTracker,
    private val skipChecks: Boolean
) : Function1<RecyclerView, Unit> {

      private fun scrollAndNotify(
         rv: RecyclerView,
         position: Int,
         owner: RecyclerViewVisibilityTracker
      ) {
         rv.scrollToPosition(position)
         owner.withRecyclerView(RecyclerPostAction(owner))
      }

      /**
       * Sets the tracker's view to this recycler and then straight back to null, then queues the
       * same follow-up action as a scroll does.
       */
      private fun resetScrollTarget(owner: RecyclerViewVisibilityTracker, rv: RecyclerView) {
         owner.tracker.setRecyclerView(rv)
         owner.tracker.setRecyclerView(null)
         owner.withRecyclerView(RecyclerPostAction(owner))
      }

      fun scrollRecycler(recycler: RecyclerView) {
         val owner = owner
         val position = position
         // When skipChecks is set, both position checks are skipped and the scroll is always
         // queued.
         if (skipChecks) {
            recycler.post { scrollAndNotify(recycler, position, owner) }
            return
         }
         val isAttached = RecyclerViewVisibilityTracker.isPositionAttached(recycler, position, owner)
         val visible = RecyclerViewVisibilityTracker.isPositionVisible(recycler, position, owner)
         // An attached and visible position only resets the tracked view instead of scrolling
         if (isAttached && visible) {
            recycler.post { resetScrollTarget(owner, recycler) }
         } else {
            recycler.post { scrollAndNotify(recycler, position, owner) }
         }
      }

      override fun invoke(owner: RecyclerView) {
         scrollRecycler(owner)
      }
  }
