package app.replay

/**
 * Implementation of the [MutationListener] that uses a [MutationDetector] with the goal of computing
 * view tree mutation events between two points in time.
 *
 * @see [MutationEvent]
 * @see [MutationDetector]
 */
internal class MutationTracker(val mutationDetector: MutationDetector) : MutationListener {
    override fun detectMutations(
        viewLight: ViewLight,
        timestamp: Long
    ): ArrayList<MutationEvent> = with(mutationDetector) {
        val previousState = lastObservedState
        val mutations = ArrayList<MutationEvent>()
        if (previousState == null) {
            // No earlier tree to compare against: report the whole tree as one event
            mutations.add(MutationEvent(timestamp, -1L, -1, viewLight))
        } else {
            MutationDetector.TreeDiff.computeMutations(previousState, viewLight, timestamp, mutations)
        }
        // The old tree is released only after the diff, because computeMutations still reads it.
        val replacedState = lastObservedState
        // The incoming tree is kept for the next diff, so the caller must not release it.
        lastObservedState = viewLight
        if (replacedState != null) {
            ViewLight.pool.release(replacedState)
        }
        mutations
    }

    /**
     * Dropping the stored tree makes the next detectMutations report the whole tree again.
     */
    override fun stop() {
        val state = mutationDetector.lastObservedState
        if (state != null) {
            ViewLight.pool.release(state)
        }
        mutationDetector.lastObservedState = null
    }

    /**
     * Same as stop: releases the stored tree to the pool and forgets it.
     */
    override fun clear() {
        val state = mutationDetector.lastObservedState
        if (state != null) {
            ViewLight.pool.release(state)
        }
        mutationDetector.lastObservedState = null
    }
}
