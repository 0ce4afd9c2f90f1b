/*
 * Reports each screen to the analytics tracker, passing the enum's screenName as the page name.
 */
package app.engagement.selection

import analytics.Tracker

class ScreenTrackerImpl(private val tracker: Tracker) : ScreenTracker {
    override fun trackScreen(screen: ScreenTracker.Screen) {
        tracker.trackScreen(pageName = screen.screenName)
    }
}
