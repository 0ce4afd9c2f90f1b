/*
 * Forwards each VeldaRel screen to the analytics Tracker by its screenName.
 */
package app.veldarel

import analytics.Tracker

class AnalyticsVeldaRelTracker(private val tracker: Tracker) : VeldaRelTracker {

    override fun trackScreen(screen: VeldaRelTracker.ProgramScreen) {
        tracker.trackScreen(screen.screenName)
    }
}
