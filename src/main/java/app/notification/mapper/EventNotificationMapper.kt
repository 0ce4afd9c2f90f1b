/*
 * Turns an event Notification into a FeedEntry.ProAnniversary. The caller supplies isStarted.
 * buildEventItem reads the event and the mate through NotificationUtils, builds the plural-aware
 * message with buildEventText and builds the badge with buildEventBadge. The text follows the
 * isStarted argument, while the badge asks EventHelper.isEventStarted with the time source, so the
 * two are decided separately.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.notifications.Notification
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import util.date.getAgeInYears
import util.date.isToday
import app.notification.mapper.NotificationUtils.getEvent
import app.notification.mapper.NotificationUtils.getMate
import widget.status.StatusIcon

class EventNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    /**
     * Returns a badge only when EventHelper reports the event as started. The label then depends
     * on whether the event date is today.
     */
    private fun buildEventBadge(event: Event?): NotificationButton? {
        val isToday = event?.date.isToday
        return if (EventHelper.isEventStarted(event, khronos)) {
            val labelRes = if (isToday) {
                StringResources.ResourceIds.event_badge_started_today
            } else {
                StringResources.ResourceIds.event_badge_started
            }
            NotificationButton(
                labelRes = labelRes,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Praise
            )
        } else {
            null
        }
    }

    private fun buildEventText(
        event: Event?,
        isStarted: Boolean
    ): Pair<String, List<String>> {
        val program = event?.program
        val numericalAge = program?.hiredAt.getAgeInYears()
        val creatorName = EventHelper.getCreatorName(event, resources)
        val programName = program?.name.orEmpty()
        // For example, isStarted false gives the upcoming message whatever the date. isStarted
        // true with today's date gives started_today, and isStarted true with any other date gives
        // started.
        val id =
            if (!isStarted || !event?.date.isToday) {
                if (isStarted) {
                    StringResources.ActivityPlurals.event_started_message
                } else {
                    StringResources.ActivityPlurals.event_upcoming_message
                }
            } else {
                StringResources.ActivityPlurals.event_started_today_message
            }
        // getQuantityString uses numericalAge once to pick the plural form and again as the first
        // format argument, followed by the creator and program names. Only the two names go into
        // the bold list.
        val message =
            resources.getQuantityString(
                id,
                numericalAge,
                numericalAge,
                creatorName,
                programName
            )
        return message to listOf(creatorName, programName)
    }

    fun buildEventItem(
        notification: Notification,
        isStarted: Boolean
    ): FeedEntry.ProAnniversary {
        val event = getEvent(notification)
        val (message, args) = buildEventText(event, isStarted)
        // avatar is null whenever getMate returns null.
        val icon = getMate(notification)?.let { StatusIcon.UserIcon(it) }
        return FeedEntry.ProAnniversary(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            isEventStarted = isStarted,
            avatar = icon,
            description = message,
            descriptionBoldParts = args,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            event = event,
            button = buildEventBadge(event)
        )
    }
}
