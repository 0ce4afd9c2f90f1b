/*
 * Turns a birthday notification into a FeedEntry.Birthday. The caller says whether the birthday
 * has started, and the event's date, its limitDate and the current time from khronos pick the
 * sentence and decide whether an action button appears. The name, the avatar and the event itself
 * all come from the payload event through NotificationUtils.
 */
package app.notification.mapper

import android.content.res.Resources
import app.notification.mapper.EventHelper.isBeforeEndDate
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import util.date.isToday
import widget.status.StatusIcon

class BirthdayMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    fun map(notification: Notification, started: Boolean): FeedEntry.Birthday {
        val event = NotificationUtils.getEvent(notification)
        val eventToday = event?.date.isToday

        // There are three cases: started and dated today, started on another day, or not started.
        // When started is false, the starting-soon text is used even if the event date is today.
        val labelRes = when {
            started && eventToday -> StringResources.ResourceIds.birthdayStartedTodayText
            started -> StringResources.ResourceIds.birthdayStartedText
            else -> StringResources.ResourceIds.birthdayStartingSoonText
        }
        val mate = NotificationUtils.getMate(notification)
        val eventName = NotificationUtils.getEventName(notification, resources)
        // The button exists only while today is strictly before the event's limitDate, so on that
        // date itself, or with no event or no limitDate, the button is null.
        val action = if (event.isBeforeEndDate(khronos)) {
            NotificationButton(
                labelRes = if (eventToday) StringResources.ResourceIds.birthdayTodayAction else StringResources.ResourceIds.birthdayAction,
                labelColorRes = ColorResources.celebration,
                icon = Icon2.Praise
            )
        } else {
            null
        }

        val avatarPerson = mate?.let { StatusIcon.UserIcon(it) }

        return FeedEntry.Birthday(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            isEventStarted = started,
            avatar = avatarPerson,
            description = resources.getString(labelRes, eventName),
            descriptionBoldPart = eventName,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            event = event,
            button = action
        )
    }
}
