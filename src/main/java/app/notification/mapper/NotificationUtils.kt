/*
 * Holds shared lookups for the mappers. The event, its mate and the creator name all come from
 * payload.event, and missing names fall back to the unknown placeholder. isRecent truncates to
 * whole hours, so 4 h 59 min counts as recent and 5 h does not, while a createdAt in the future
 * gives a negative duration and also counts as recent.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationUser
import java.time.Duration

object NotificationUtils {
    fun getMate(notification: Notification): Mate? {
        return getEvent(notification)?.mate
    }

    fun getEventName(notification: Notification, resources: Resources): String {
        return EventHelper.getCreatorName(getEvent(notification), resources)
    }

    fun getEvent(notification: Notification): Event? {
        return notification.payload.event
    }

    /**
     * Both names must be non-null and non-empty. If either is missing, the result is the
     * placeholder, not the other name alone.
     */
    fun getUserName(user: NotificationUser?, resources: Resources): String {
        if (user != null && !user.lastName.isNullOrEmpty() && !user.firstName.isNullOrEmpty()) {
            return "${user.firstName} ${user.lastName}"
        }

        return resources.getString(StringResources.ResourceIds.unknownPlaceholder)
    }

    // A notification counts as recent for four hours after it was created.
    fun isRecent(notification: Notification, khronos: TimeSource): Boolean =
        Duration.between(notification.createdAt, khronos.offsetDateTime()).toHours() <= 4
}
