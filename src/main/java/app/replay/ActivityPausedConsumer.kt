/*
 * Handles an activity pause. It detaches capture from the activity and empties that activity's
 * tracking maps. When auto tracking is on, it also notifies the handler registered for the
 * activity's class. It then clears the holder's last activity and releases the holder.
 */
package app.replay

import android.app.Activity
import androidx.core.util.Consumer
import app.monitoring.ActivityHandlerRegistry
import app.monitoring.ScreenMonitoringHolder

internal class ActivityPausedConsumer(
        val holder: ScreenMonitoringHolder
) : Consumer<Any> {

    override fun accept(t: Any?) {
        val activity = t as Activity?
        if (activity != null)  {
            (holder.activityParticipant as CaptureConfig).detachFrom(activity)

            val viewMatcher = holder.viewMatcher
            val map = viewMatcher.trackingStates.get(activity)
            if (map != null) {
                for (entry in map.entries) {
                    entry.value.clear()
                }
                map.clear()
            }
            
            val autoTrackConfig = holder.analyticsOptions.autoTrackConfig

            // A missing auto-track config counts as disabled, so no handler is called.
            val activityEnabled = autoTrackConfig?.isAutoTracking ?: false


            if (activityEnabled == true) {
                val handler = (holder.activityHandlers as ActivityHandlerRegistry)
                    .registry.handlersByActivity.get(activity::class.java)
                handler?.onActivityPaused(activity)
            }
        } else {
            holder.logger.log("[onActivityPaused]: the activity was null when trying to call #detachFrom on ScreenMonitoringService")
        }
        // These two steps also run when the activity is null, so every call releases the holder.
        holder.lastActivity = null
        holder.release()
    }


}
