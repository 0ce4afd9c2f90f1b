/*
 * Logs two app update events, banner display and store button action, as debug messages through
 * the injected tagged logger instead of a tracker.
 */
package app.analytics.appupdate

import androidx.compose.runtime.internal.StabilityInferred
import app.logging.TaggedLogger

@StabilityInferred(parameters = 0)
internal class AppUpdateAnalytics(private val logger: TaggedLogger) {
    public fun trackBannerDisplayed() {
        logger.debug("app_update_banner_display")
    }

    public fun trackStoreButtonClicked() {
        logger.debug("app_update_store_button_action")
    }

    private companion object
}
