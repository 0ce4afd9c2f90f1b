/*
 * Turns a social-learning Notification into a FeedEntry.SocialLearning. The icon, badge and text
 * are each chosen by a separate switch on parseTemplate, and all three recognize the same two
 * templates, SOCIAL_LEARNING_POT and SOCIAL_LEARNING_CELEBRATION. Any other template yields a null
 * avatar, a null badge and an empty description. The messages are fetched without format
 * arguments, so the entry never has bold parts.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

class LearningNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    /**
     * POT uses the gift icon with the pot tint, and celebration uses the praise icon with the
     * praise tint. The same icon for each template appears again on its badge in
     * buildLearningBadge.
     */
    private fun buildLearningIcon(
        notification: Notification
    ): StatusIcon? {
        val parsedTemplate = notification.parseTemplate()
        return when {
            parsedTemplate == NotificationTemplate.SOCIAL_LEARNING_POT -> {
                StatusIcon.IconWithTint(
                    icon = Icon2.Gift,
                    tint = StatusIcon.IconWithTint.IconTint.TintPot
                )
            }

            parsedTemplate == NotificationTemplate.SOCIAL_LEARNING_CELEBRATION -> {
                StatusIcon.IconWithTint(
                    icon = Icon2.Praise,
                    tint = StatusIcon.IconWithTint.IconTint.TintPraise
                )
            }

            else -> null
        }
    }

    private fun buildLearningBadge(
        notification: Notification
    ): NotificationButton? {
        val parsedTemplate = notification.parseTemplate()
        return when {
            parsedTemplate == NotificationTemplate.SOCIAL_LEARNING_POT -> {
                NotificationButton(
                    labelRes = StringResources.ResourceIds.learning_pot_badge,
                    labelColorRes = ColorResources.primary,
                    icon = Icon2.Gift
                )
            }

            parsedTemplate == NotificationTemplate.SOCIAL_LEARNING_CELEBRATION -> {
                NotificationButton(
                    labelRes = StringResources.ResourceIds.learning_celebration_badge,
                    labelColorRes = ColorResources.primary,
                    icon = Icon2.Praise
                )
            }

            else -> null
        }
    }

    private fun buildLearningText(notification: Notification): String {
        // A null key marks a template this mapper has no message for.
        val key = when (notification.parseTemplate()) {
            NotificationTemplate.SOCIAL_LEARNING_POT -> StringResources.ResourceIds.learning_pot_message
            NotificationTemplate.SOCIAL_LEARNING_CELEBRATION -> StringResources.ResourceIds.learning_celebration_message
            else -> null
        }
        // getString runs only for a non-null key, and orEmpty turns the unknown-template case into
        // empty text instead of null.
        return key?.let(resources::getString).orEmpty()
    }

    fun buildLearningItem(
        notification: Notification
    ): FeedEntry.SocialLearning {
        return FeedEntry.SocialLearning(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = buildLearningIcon(notification),
            description = buildLearningText(notification),
            descriptionBoldParts = emptyList(),
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = buildLearningBadge(notification)
        )
    }
}
