/*
 * Turns contribution notifications into a FeedEntry.Contribution. The template is parsed
 * separately in map, buildText and buildAction, and each switches on it to choose the avatar, the
 * formatted sentence with its bold parts, and the button. The pot and the user in the payload feed
 * all three. The anonymous templates show an incognito icon and never put the contributor's name
 * in the text.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.PotPayload
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

class ContributionMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    fun map(notification: Notification): FeedEntry.Contribution {
        val template = notification.parseTemplate()
        val pot = getPotPayload(notification)
        val user = getUser(notification)

        val (text, title) = buildText(notification)

        // The anonymous templates show an incognito icon. The failed template shows the pot cover
        // image, or no avatar when the pot or its URL is missing. Every other template, including
        // the hidden one, shows the user's avatar, or none when there is no user.
        val avatarPerson = when (template) {
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_WITH_AMOUNT_TO_CREATOR -> {
                StatusIcon.IconWithTint(Icon2.Incognito)
            }

            NotificationTemplate.NEOBANK_FAILED_CONTRIBUTION_TO_CONTRIBUTOR -> {
                val coverUrl = pot?.coverUrl
                coverUrl?.let { StatusIcon.UrlIcon(it) }
            }

            else -> user?.let { StatusIcon.UserIcon(it) }
        }

        return FeedEntry.Contribution(
            id = notification.id,
            contributionId = pot?.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = avatarPerson,
            description = text,
            descriptionBoldParts = title,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = buildAction(notification),
        )
    }

    private fun getPotPayload(notification: Notification): PotPayload? =
        notification.payload.contribution?.pot

    private fun getUser(notification: Notification) =
        notification.payload.user

    /**
     * Returns the formatted sentence and the substrings to bold, listed in the same order as the
     * format arguments. creator is the pot name, or an empty string when there is no pot.
     * contributor falls back to the placeholder unless both first and last name are set.
     */
    private fun buildText(notification: Notification): Pair<String, List<String>> {
        val template = notification.parseTemplate()
        val pot = getPotPayload(notification)
        val amount = formatPotAmount(notification)
        val creator = pot?.name ?: ""
        val contributor = NotificationUtils.getUserName(getUser(notification), resources)

        return when (template) {
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_WITH_AMOUNT_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_TO_CREATOR -> {
                val text = resources.getString(
                    StringResources.ResourceIds.anonymousContributionText,
                    creator,
                )
                text to listOf(creator)
            }

            NotificationTemplate.NEOBANK_FAILED_CONTRIBUTION_TO_CONTRIBUTOR -> {
                val text = resources.getString(
                    StringResources.ResourceIds.failedContributionText,
                    amount,
                    creator,
                )
                text to listOf(amount, creator)
            }

            NotificationTemplate.NEOBANK_RECEIVED_CONTRIBUTION_TO_CREATOR -> {
                val text = resources.getString(
                    StringResources.ResourceIds.receivedContributionText,
                    amount,
                    contributor,
                )
                text to listOf(amount, contributor)
            }

            else -> {
                // The hidden template and any template not listed above reach this branch, which
                // names both the contributor and the pot but gives no amount.
                val text = resources.getString(
                    StringResources.ResourceIds.contributionText,
                    contributor,
                    creator
                )

                text to listOf(contributor, creator)
            }
        }
    }

    /**
     * Each of the five templates that NotificationMapper routes here gets a button. The four
     * received templates get the contribution action, and the failed one gets its own label; any
     * other template gets null.
     */
    private fun buildAction(notification: Notification): NotificationButton? {
        val template = notification.parseTemplate()
        return when (template) {
            NotificationTemplate.NEOBANK_RECEIVED_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_HIDDEN_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_WITH_AMOUNT_TO_CREATOR -> {
                NotificationButton(StringResources.ResourceIds.contributionAction, ColorResources.contribution, Icon2.Gift)
            }

            NotificationTemplate.NEOBANK_FAILED_CONTRIBUTION_TO_CONTRIBUTOR -> {
                NotificationButton(StringResources.ResourceIds.failedContributionAction, ColorResources.contribution, Icon2.Gift)
            }

            else -> null
        }
    }

    /**
     * Formats the contribution amount with PriceWithCents.format. When the contribution or its
     * amount is missing it returns the unknown placeholder instead, so the amount slot in the text
     * is never null.
     */
    private fun formatPotAmount(notification: Notification): String {
        return notification.payload.contribution?.amount?.let(PriceWithCents::format)
            ?: resources.getString(StringResources.ResourceIds.unknownPlaceholder)
    }
}
