/*
 * Reacts to an activity resume: it drops persisted hide-event keys, cancels a pending hide
 * callback or else resets the shared holder, and records the activity. For a non-null activity it
 * flushes queued events to the tracker, resets state handling, notifies the listener and, with
 * auto tracking on, attaches screen monitoring.
 */
package app.replay

import android.app.Activity
import androidx.core.util.Consumer

internal class ActivityResumedAttacher(
    @JvmField val service: ScreenMonitoringHolder
) : Consumer<Any?> {

    override fun accept(event: Any?) {
        val activity = event as Activity?
        service.keyValueStore.storage.remove("is_hide_event_pending")
        service.keyValueStore.storage.remove("scheduled_app_hide_event")

        val pendingHideEvent = service.pendingHideEvent
        if (pendingHideEvent != null) {
            service.logger.debug("canceling hide event event")
            service.handler.removeCallbacks(pendingHideEvent)
        } else {
            // The reset runs only when no hide callback was pending.
            service.reset()
        }

        // This is assigned even when the activity is null, which clears the previous activity.
        service.currentActivity = activity

        if (activity != null) {
            val trackerHolder = service.trackerHolder
            val eventQueue = service.pendingEvents.queue
            val visibleActivity = trackerHolder.activityProvider.currentActivity()
            // If no activity is visible, the queued events stay in the queue.
            if (visibleActivity != null) {
                // Flush the queued events against the visible activity
                while (true) {
                    val queuedEvent = eventQueue.poll() ?: break
                    trackerHolder.activityTracker.track(visibleActivity, queuedEvent.name, queuedEvent.properties, 1L)
                }
            }

            (service.activityStateHandler as DefaultActivityStateHandler).reset(activity)

            service.activityListener.onActivityResumed(activity)

            // Missing settings count as auto tracking being off.
            val attachViaActivity = service.legacyComponentsHolder.settings?.isAutoTracking ?: false

            if (attachViaActivity) {
                // This was set to the non-null activity above.
                val lastActivity = service.currentActivity!!
                (service.screenMonitoringService as ScreenMonitoringServiceImpl).registry
                    .forActivity(lastActivity)
                    .attachTo(lastActivity, service.trackerHolder.activityTracker)
            }
        } else {
            service.logger.debug("[onActivityResumed]: the activity was null when trying to call #attachTo on ScreenMonitoringService")
        }
    }
}
