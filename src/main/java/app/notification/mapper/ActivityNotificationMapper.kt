/*
 * Turns a social-activity Notification into a FeedEntry.SocialActivity for the notification feed.
 * buildActivityItem is the only public entry point. It takes the message and its bold parts from
 * buildActivityText and the badge from buildActivityBadge, and copies ids, type, status, template
 * and the unread flag straight from the payload. Badge choice is layered: buildActivityBadge
 * switches on the template, and only the invitation template hands off to buildActivityTypeBadge.
 * That method sends POT activities to buildPotBadge and all others to buildStatusBadge. The class
 * holds only its three injected constructor values, so its methods can be called in any order.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.NotificationsStatus
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

/**
 * resources resolves every message and the fallback user name, and khronos is passed to
 * NotificationUtils.isRecent to set the just-now flag.
 */
class ActivityNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {

    /**
     * This maps payload.getStatus() to a badge. It is reached only through buildActivityTypeBadge, for
     * invitations to non-POT activities. ATTENDED and INTERESTED share the default shape icon. Any
     * other status, including null, gives no badge.
     */
    private fun buildStatusBadge(notification: Notification): NotificationButton? {
        return when (notification.payload.getStatus()) {
            NotificationsStatus.ATTENDED -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_attended,
                labelColorRes = ColorResources.primary,
                icon = designsystem.theme.DefaultShape2
            )

            NotificationsStatus.INVITATION_PENDING -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_invitation_pending,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Time
            )

            NotificationsStatus.INTERESTED -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_interested,
                labelColorRes = ColorResources.primary,
                icon = designsystem.theme.DefaultShape2
            )

            else -> null
        }
    }

    /**
     * Picks the badge by template alone. Deletion and creation have messages in buildActivityText
     * but are not listed here, so they get no badge.
     */
    private fun buildActivityBadge(notification: Notification): NotificationButton? {
        return when (notification.parseTemplate()) {
            NotificationTemplate.SOCIAL_ACTIVITY_NEW_AVAILABILITY -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_new_availability,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Time
            )

            // The attending reminder reuses the activity_badge_updated label and the time icon, so
            // its badge looks the same as the SOCIAL_ACTIVITY_UPDATED badge.
            NotificationTemplate.SOCIAL_ACTIVITY_ATTENDING_REMINDER -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_updated,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Time
            )

            // Invitations are the only template whose badge depends on the activity type and
            // status rather than on the template.
            NotificationTemplate.SOCIAL_ACTIVITY_INVITATION -> buildActivityTypeBadge(notification)

            NotificationTemplate.SOCIAL_ACTIVITY_UPDATED -> NotificationButton(
                labelRes = StringResources.ResourceIds.activity_badge_updated,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Time
            )

            else -> null
        }
    }

    /**
     * Returns the formatted message paired with the substrings to show in bold, in the same order
     * they are passed to the format string. Branches are tested top to bottom, and each one parses
     * the template again. Any template not listed gives an empty message and an empty bold list.
     */
    private fun buildActivityText(
        notification: Notification
    ): Pair<String, List<String>> {
        // A missing activity or a null name becomes empty text, so every format call still
        // receives a String argument.
        val activityName = notification.payload.activity?.name.orEmpty()
        return when {
            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_NEW_AVAILABILITY -> {
                resources.getString(
                    StringResources.ResourceIds.activity_new_availability_message,
                    activityName,
                ) to listOf(activityName)
            }

            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_UPDATED -> {
                val hasAvatar = notification.payload.activity?.avatar != null
                val hasCover = (notification.payload.activity?.cover != null) ||
                        (notification.payload.activity?.banner != null)
                // Cover and banner count as the same kind of change. For example, an avatar plus a
                // banner with a null cover selects activity_updated_avatar_and_cover_message. No
                // avatar, cover or banner selects the plain activity_updated_message.
                val descriptionId = when {
                    hasAvatar && hasCover -> StringResources.ResourceIds.activity_updated_avatar_and_cover_message
                    hasAvatar -> StringResources.ResourceIds.activity_updated_avatar_message
                    hasCover -> StringResources.ResourceIds.activity_updated_cover_message
                    else -> StringResources.ResourceIds.activity_updated_message
                }
                resources.getString(
                    descriptionId,
                    activityName,
                ) to listOf(activityName)
            }

            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_ATTENDING_REMINDER -> {
                resources.getString(
                    StringResources.ResourceIds.activity_attending_reminder_message,
                    activityName,
                ) to listOf(activityName)
            }

            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_DELETION -> {
                // The deletion message takes the user name first and then the activity name, and
                // the bold list keeps that order.
                val userName = buildUserName(notification)
                resources.getString(
                    StringResources.ResourceIds.activity_deleted_message,
                    userName,
                    activityName,
                ) to listOf(userName, activityName)
            }

            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_CREATION -> {
                val type = notification.payload.activity?.representedType
                val userName = buildUserName(notification)
                // Only RepresentedType.POT switches to the pot wording. Any other type, or a null
                // type when the payload has no activity, uses the activity wording.
                val stringResId =
                    if (type == RepresentedType.POT) {
                        StringResources.ResourceIds.pot_created_message
                    } else {
                        StringResources.ResourceIds.activity_created_message
                    }
                resources.getString(
                    stringResId,
                    userName,
                    activityName
                ) to listOf(userName, activityName)
            }

            notification.parseTemplate() == NotificationTemplate.SOCIAL_ACTIVITY_INVITATION -> {
                val type = notification.payload.activity?.representedType
                val userName = buildUserName(notification)
                // This is the same POT-versus-other choice as in the creation branch, applied to
                // the invitation wording.
                val stringResId =
                    if (type == RepresentedType.POT) {
                        StringResources.ResourceIds.pot_invitation_message
                    } else {
                        StringResources.ResourceIds.activity_invitation_message
                    }
                resources.getString(
                    stringResId,
                    userName,
                    activityName
                ) to listOf(userName, activityName)
            }

            else -> "" to emptyList()
        }
    }

    /**
     * POT goes to buildPotBadge, and every other type, including null, goes to buildStatusBadge.
     */
    private fun buildActivityTypeBadge(notification: Notification): NotificationButton? {
        val type = notification.payload.activity?.representedType
        return when {
            type == RepresentedType.POT -> buildPotBadge(notification)
            else -> buildStatusBadge(notification)
        }
    }

    /**
     * Badge for POT invitations, drawn in the secondary color with the gift icon. ATTENDED shows
     * the attended label and ACTIVITY_DELETED shows no badge. Every other status, null included,
     * falls through to the not-attended label.
     */
    private fun buildPotBadge(
        notification: Notification
    ): NotificationButton? {
        return when {
            notification.payload.getStatus() == NotificationsStatus.ATTENDED -> {
                NotificationButton(
                    labelRes = StringResources.ResourceIds.activity_badge_attended,
                    labelColorRes = ColorResources.secondary,
                    icon = Icon2.Gift
                )
            }

            notification.payload.getStatus() == NotificationsStatus.ACTIVITY_DELETED -> {
                null
            }

            else -> {
                NotificationButton(
                    labelRes = StringResources.ResourceIds.pot_badge_not_attended,
                    labelColorRes = ColorResources.secondary,
                    icon = Icon2.Gift
                )
            }
        }
    }

    /**
     * Uses the sender's first name. The localized fallback name replaces it only when the user or
     * firstName is null.
     */
    private fun buildUserName(notification: Notification): String {
        return notification.payload.user?.firstName ?: resources.getString(
            StringResources.ResourceIds.notification_user_fallback_name
        )
    }

    /**
     * The description and descriptionBoldParts come from one buildActivityText call, so the bold
     * list always matches that message's arguments. activityId, potId and representedType are null
     * when the payload has no activity, and avatar is null when there is no user.
     */
    fun buildActivityItem(
        notification: Notification
    ): FeedEntry.SocialActivity {
        val (message, hrefPortions) = buildActivityText(notification)
        return FeedEntry.SocialActivity(
            id = notification.id,
            activityId = notification.payload.activity?.activityId,
            potId = notification.payload.activity?.potId,
            representedType = notification.payload.activity?.representedType,
            status = notification.payload.getStatus(),
            template = notification.parseTemplate(),
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = notification.payload.user?.let { StatusIcon.UserIcon(it) },
            description = message,
            descriptionBoldParts = hrefPortions,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = buildActivityBadge(notification)
        )
    }
}
