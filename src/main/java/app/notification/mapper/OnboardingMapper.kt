/*
 * Turns an onboarding notification into a FeedEntry.OnBoarding. Whether the payload event's date
 * is today picks both the text and whether the celebration button appears. The mate of that event
 * supplies the avatar and the name in the text.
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
import util.date.isToday
import widget.status.StatusIcon

class OnboardingMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    fun map(notification: Notification): FeedEntry.OnBoarding {
        val (text, title) = buildText(notification)
        val user = NotificationUtils.getMate(notification)
        val avatarPerson = user?.let { StatusIcon.UserIcon(it) }

        return FeedEntry.OnBoarding(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = avatarPerson,
            description = text,
            descriptionBoldParts = title,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            event = NotificationUtils.getEvent(notification),
            button = buildAction(notification),
        )
    }

    /**
     * Only an event dated today gets the praise button; on any other date the entry has no button.
     */
    private fun buildAction(notification: Notification): NotificationButton? {
        val event = NotificationUtils.getEvent(notification)
        return if (event?.date.isToday) {
            NotificationButton(
                StringResources.ResourceIds.onboardingAction,
                ColorResources.celebration,
                Icon2.Praise
            )
        } else {
            null
        }
    }

    /**
     * The name is the event creator's full name or the unknown placeholder, and usecase is the
     * event's program name or an empty string. Both are formatted into the text and also returned
     * as bold parts, so an empty usecase yields an empty bold part.
     */
    private fun buildText(notification: Notification): Pair<String, List<String>> {
        val event = NotificationUtils.getEvent(notification)
        val labelRes = if (event?.date.isToday) {
            StringResources.ResourceIds.onboardingTodayText
        } else {
            StringResources.ResourceIds.onboardingText
        }

        val name = NotificationUtils.getEventName(notification, resources)
        val usecase = event?.program?.name ?: ""

        val text = resources.getString(labelRes, name, usecase)
        return text to listOf(name, usecase)
    }
}
