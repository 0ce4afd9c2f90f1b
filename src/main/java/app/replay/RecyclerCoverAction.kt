/*
 * When run against a RecyclerView, covers each visible position that is attached, visible and in
 * requiredItems, and marks it in pendingRefreshes. It then schedules the next step through
 * withRecyclerView: a CoverResetAction once every required item is marked, or otherwise a
 * RecyclerScrollAction toward the first unmarked one. If tracking is paused after a cover, it
 * stores a RestartTrackingAction as pendingAction and stops.
 */
package app.replay

import androidx.recyclerview.widget.RecyclerView

/**
 * Covers the required items that are attached and visible, then hands the next step to the tracker.
 */
internal class RecyclerCoverAction(
    private val owner: RecyclerViewVisibilityTracker
) : Function1<RecyclerView, Unit> {
    override fun invoke(rv: RecyclerView) {
        var coveredAny = false

        val visibleNow = owner
            .visiblePositions
            .filterNot { owner.pendingRefreshes.contains(it) }
            .toList()

        for (position in visibleNow) {
            val attached = RecyclerViewVisibilityTracker.isPositionAttached(rv, position, owner)
            val visible = RecyclerViewVisibilityTracker.isPositionVisible(rv, position, owner)

            if (!attached || !visible) continue

            val uiRelated = position in owner.requiredItems
            if (!uiRelated) continue

            owner.coverFunction(position)

            owner.pendingRefreshes.add(position)

            if (!owner.trackingState.pauseState.isPaused.get()) {
                coveredAny = true
                continue
            }

            // Pause is checked after covering and marking, so the current position stays marked
            // when the run stops here.
            owner.pendingAction = RestartTrackingAction(owner)
            return
        }

        val remaining = owner.requiredItems.filterNot { owner.pendingRefreshes.contains(it) }.toList()

        if (remaining.isEmpty()) {
            owner.withRecyclerView(CoverResetAction(owner))
        } else {
            owner.withRecyclerView(RecyclerScrollAction(remaining.first(), owner, coveredAny))
        }
    }
}
