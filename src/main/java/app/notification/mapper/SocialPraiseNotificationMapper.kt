/*
 * Maps social praise notifications (celebrations and invitations) into FeedEntry.Praise rows.
 * toPresentation takes the sentence and its bold values from buildTitleAndArgs and an optional
 * button from getButton, and it always uses the same praise-tinted icon as the avatar. The
 * invitation button depends on the current time from TimeSource, so the same notification can map
 * to a different row as time passes.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources
import app.userformat.formatFullName
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

internal class SocialPraiseNotificationMapper(
    private val resources: Resources,
    notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource,
) {
    private val ageTranslator = notificationAgeTranslator

    // A single mate gets the full name; otherwise short names up to [limit], then a "+N" suffix.
    private fun formatMateNames(mates: List<Mate>, limit: Int = 2): String {
        return if (mates.size == 1) {
            formatFullName(mates.first())
        } else {
            // joinToString adds the separator and the marker only when there are more than limit
            // items: with the default limit of 2, mates A, B, C and D give "A, B, +2", three mates
            // give "A, B, +1", two give "A, B" and an empty list gives "".
            mates.joinToString(
                separator = ", ",
                limit = limit,
                truncated = "+${mates.size - limit}",
                transform = Mate::getShortName,
            )
        }
    }

    private fun defaultAction(): StatusIcon.IconWithTint = StatusIcon.IconWithTint(
        icon = Icon2.Praise,
        tint = StatusIcon.IconWithTint.IconTint.TintPraise,
    )

    private fun getButton(notification: Notification): NotificationButton? {
        return when (notification.parseTemplate()) {
            NotificationTemplate.SOCIAL_PRAISE_CELEBRATION -> {
                NotificationButton(StringResources.praiseCelebrationButton, ColorResources.accent, Icon2.Praise)
            }

            NotificationTemplate.SOCIAL_PRAISE_INVITATION -> {
                val time = notification.payload.activity?.time
                // A button is shown only when the activity time is after khronos.offsetDateTime();
                // a missing activity or time makes the comparison null, which == true turns into
                // false, so no button appears.
                val isPast = time?.isAfter(khronos.offsetDateTime()) == true
                if (isPast) NotificationButton(StringResources.praiseInvitationButton, ColorResources.accent, Icon2.Praise)
                else null
            }

            else -> null
        }
    }

    private fun buildTitleAndArgs(notification: Notification): Pair<String, List<String>> {
        val name = notification.payload.activity?.name ?: ""
        return when (notification.parseTemplate()) {
            NotificationTemplate.SOCIAL_PRAISE_CELEBRATION -> {
                // A celebration mate is kept only if its uuid appears among the activity's
                // celebrations; missing celebrations leave no ids, so every mate is filtered out,
                // while missing celebrationMates makes mates null.
                val celebrationMateIds = notification.payload.activity?.celebrations?.map { it.uuid } ?: emptyList()
                val mates = notification.payload.activity?.celebrationMates?.filter { it.uuid in celebrationMateIds }
                val nameList = formatMateNames(mates ?: emptyList())
                // The plural count is the number of mates kept, or 1 when the activity or its
                // celebrationMates is null; a filtered list that ends up empty gives a count of 0
                // and an empty name list.
                val count = mates?.size ?: 1
                
                Pair(
                    resources.getQuantityString(ActivityPlurals.celebrationsText, count, nameList, name),
                    listOf(nameList, name)
                )
            }

            NotificationTemplate.SOCIAL_PRAISE_INVITATION -> {
                // Invitations show only the sender's first name, while a single celebration mate
                // gets formatFullName.
                val inviter = notification.payload.sender?.firstName ?: ""
                val mates = notification.payload.activity?.mates ?: emptyList()
                val mateText = formatMateNames(mates)
                
                Pair(
                    resources.getString(StringResources.praiseInvitationText, inviter, mateText, name),
                    listOf(inviter, mateText, name)
                )
            }

            else -> Pair("", emptyList())
        }
    }

    fun toPresentation(notification: Notification): FeedEntry.Praise {
        val (title, args) = buildTitleAndArgs(notification)

        return FeedEntry.Praise(
            id = notification.id,
            activityId = notification.payload.activity?.activityId,
            template = notification.parseTemplate(),
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = defaultAction(),
            description = title,
            descriptionBoldParts = args,
            ageLabel = ageTranslator.formatTimeAgo(notification),
            button = getButton(notification)
        )
    }
}
