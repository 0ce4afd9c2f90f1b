/*
 * Forwards each PraiseAnalytics call to the shared Tracker. Screens are tracked under their enum's
 * screenName, and the three lifecycle calls become fixed event names.
 */
package app.praise.tracking

import analytics.Tracker

class TrackingPraiseAnalytics(
    private val tracker: Tracker
) : PraiseAnalytics {
    override fun trackScreen(screen: PraiseAnalytics.PraiseScreen) {
        // FORM, for example, is tracked as praise_form.
        tracker.trackScreen(screen.screenName)
    }

    override fun trackCreationStarted() {
        tracker.trackEvent("praise_creation_started")
    }

    override fun trackUpdateStarted() {
        tracker.trackEvent("praise_update_started")
    }

    override fun trackCreationEnded() {
        tracker.trackEvent("praise_creation_ended")
    }

    companion object
}
