/*
 * Turns an engagement-campaign Notification into a FeedEntry.Pulse. buildCampaignItem builds the
 * entry from three pieces: buildCampaignText supplies the message and bold parts,
 * createCampaignIcon supplies a fixed tinted smiley avatar, and buildCampaignBadge supplies a
 * badge only when the campaign payload carries an id. The class keeps no state beyond its injected
 * resources, formatter and time source.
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

class CampaignNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    /**
     * Builds a new icon object on every call, and the avatar never depends on the notification.
     */
    private fun createCampaignIcon(): StatusIcon.IconWithTint {
        return StatusIcon.IconWithTint(
            icon = Icon2.Smiley,
            tint = StatusIcon.IconWithTint.IconTint.TintPrimary,
        )
    }

    private fun buildCampaignBadge(notification: Notification): NotificationButton? {
        val campaign = notification.payload.campaignPayload
        // The badge depends only on a non-null campaign id, so a missing campaignPayload also
        // yields null.
        return if (campaign?.id != null) {
            NotificationButton(
                labelRes = StringResources.ResourceIds.campaign_badge,
                labelColorRes = ColorResources.primary,
                icon = Icon2.Edit
            )
        } else {
            null
        }
    }

    /**
     * The two templates pass the names in opposite orders, and each bold list follows its own
     * format order. Created uses program then survey, and reminder uses survey then program.
     * Missing names become empty text, and other templates give an empty message.
     */
    private fun buildCampaignText(notification: Notification): Pair<String, List<String>> {
        val programName = notification.payload.programPayload?.programName.orEmpty()
        val surveyName = notification.payload.survey?.name.orEmpty()
        return when {
            notification.parseTemplate() == NotificationTemplate.ENGAGEMENT_CAMPAIGN_CREATED -> {
                resources.getString(
                    StringResources.ResourceIds.campaign_created_message,
                    programName,
                    surveyName,
                ) to listOf(programName, surveyName)
            }

            notification.parseTemplate() == NotificationTemplate.ENGAGEMENT_CAMPAIGN_REMINDER -> {
                resources.getString(
                    StringResources.ResourceIds.campaign_reminder_message,
                    surveyName,
                    programName,
                ) to listOf(surveyName, programName)
            }

            else -> "" to emptyList()
        }
    }

    fun buildCampaignItem(
        notification: Notification
    ): FeedEntry.Pulse {
        val (message, hrefPortions) = buildCampaignText(notification)
        return FeedEntry.Pulse(
            id = notification.id,
            campaignId = notification.payload.campaignPayload?.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = createCampaignIcon(),
            description = message,
            descriptionBoldParts = hrefPortions,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = buildCampaignBadge(notification)
        )
    }
}
