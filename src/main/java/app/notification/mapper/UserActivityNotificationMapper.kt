/*
 * Turns a user-activity Notification into a FeedEntry.GatheringReminder. Unlike the other mappers
 * it never reads the template. Every notification gets the same user_activity_message text and the
 * same fixed time badge, and only the names, ids and avatar vary.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

class UserActivityNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    private fun buildUserActivityText(
        notification: Notification
    ): Pair<String, List<String>> {
        // A missing user or first name becomes empty text, with no fallback name. The user name
        // comes first in both the format arguments and the bold list.
        val userName = notification.payload.user?.firstName.orEmpty()
        val activityName = notification.payload.activity?.name.orEmpty()
        val key = StringResources.ResourceIds.user_activity_message
        val message = resources.getString(key, userName, activityName)
        return message to listOf(userName, activityName)
    }

    fun buildUserActivityItem(
        notification: Notification
    ): FeedEntry.GatheringReminder {
        val (message, portions) = buildUserActivityText(notification)
        return FeedEntry.GatheringReminder(
            id = notification.id,
            activityId = notification.payload.activity?.activityId,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = notification.payload.user?.let { StatusIcon.UserIcon(it) },
            description = message,
            descriptionBoldParts = portions,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = NotificationButton(
                labelRes = StringResources.ResourceIds.user_activity_badge,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Time
            )
        )
    }
}
