package app.replay

import kotlin.collections.LinkedHashMap
import sampling.ScreenViewTracker

internal class ScreenViewCounter(
    private val screenViewTracker: ScreenViewTracker,
) {
    private val screenCounts = LinkedHashMap<Int, Int>()

    /**
     * Increments the view count of the given screen if it is tracked.
     */
    fun recordScreenView(screen: Int) {
        // Views of untracked screens are dropped, so the map holds at most six keys.
        if (screen in trackedScreenIds) {
            screenCounts[screen] = (screenCounts[screen] ?: 0) + 1
        }
    }

    /**
     * Returns true when the given screen is tracked and its count has reached REPLAY_SCREEN_COUNT_THRESHOLD.
     * The counts are cleared first when the tracker asks for a reset.
     */
    fun hasReachedThreshold(screenhash: Int): Boolean {
        if (screenhash !in trackedScreenIds) return false
        // Clear the counts when the tracker signals a reset
        if (screenViewTracker.shouldResetCounts()) {
            screenCounts.clear()
            screenViewTracker.onCountsReset()
        }
        // A screen with no count since the last reset falls back to Int.MIN_VALUE, so it never
        // reaches the threshold.
        return (screenCounts[screenhash] ?: Int.MIN_VALUE) >= REPLAY_SCREEN_COUNT_THRESHOLD
    }

    private companion object {
        private val trackedScreenIds = listOf(25, 26, 21, 20, 19, 13)
        private const val REPLAY_SCREEN_COUNT_THRESHOLD = 20
    }
}
