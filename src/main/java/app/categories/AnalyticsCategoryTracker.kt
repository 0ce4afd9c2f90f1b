/*
 * Implements CategoryTracker by forwarding each screen's screenName string to the analytics
 * Tracker.
 */
package app.categories

import analytics.Tracker

internal class AnalyticsCategoryTracker(private val tracker: Tracker) : CategoryTracker {

    override fun trackScreen(screen: CategoryTracker.CategoryScreen) =
        tracker.trackScreen(screen.screenName)
}
