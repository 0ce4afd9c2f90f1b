/*
 * Maps pot notifications (closed pots, received funds and failed KYC) to FeedEntry.Pot rows.
 * toPresentation combines three helpers that each switch on parseTemplate() on their own:
 * buildTitleAndArgs for the text, resolveAction for the icon and getButton for the button. A new
 * template therefore needs a branch in each helper that should react to it, or it falls to that
 * helper's null or empty default. Names and cover images come from payload.pot, while the fund
 * templates and the row's potId read payload.withdrawal.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.userformat.formatFullName
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.PotPayload
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

internal class PotNotificationMapper(
    private val resources: Resources,
    notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    private val ageTranslator = notificationAgeTranslator

    /**
     * Both closed-pot templates show the pot's cover image when there is one, and a pot-tinted
     * gift icon when there is not; each fund template gets a fixed tinted icon, and any other
     * template has no avatar.
     */
    private fun resolveAction(notification: Notification): StatusIcon? {
        return when (notification.parseTemplate()) {
            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CONTRIBUTORS,
            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR -> {
                val potId = getPotId(notification)
                // isNullOrBlank also rejects a value made only of whitespace, so a cover URL of
                // spaces falls back to the gift icon instead of being loaded.
                if (!potId.isNullOrBlank()) {
                    StatusIcon.UrlIcon(potId)
                } else {
                    StatusIcon.IconWithTint(Icon2.Gift, StatusIcon.IconWithTint.IconTint.TintPot)
                }
            }

            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND -> {
                StatusIcon.IconWithTint(Icon2.ArrowLeft, StatusIcon.IconWithTint.IconTint.TintSuccess)
            }

            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED -> {
                StatusIcon.IconWithTint(Icon2.UserSettings, StatusIcon.IconWithTint.IconTint.TintCritical)
            }

            NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED -> {
                StatusIcon.IconWithTint(Icon2.UserRejected, StatusIcon.IconWithTint.IconTint.TintCritical)
            }

            else -> null
        }
    }

    private fun getButton(notification: Notification): NotificationButton? {
        return when (notification.parseTemplate()) {
            // Only three templates get a button, so closed-pot-to-contributors has none although
            // it shares the creator's icon logic; the transfer-KYC button reuses the
            // closedPotButton label and the gift icon, but in the accent colour instead of muted.
            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED -> {
                NotificationButton(StringResources.kycButton, ColorResources.accent, Icon2.UserSettings)
            }

            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR -> {
                NotificationButton(StringResources.closedPotButton, ColorResources.muted, Icon2.Gift)
            }

            NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED -> {
                NotificationButton(StringResources.closedPotButton, ColorResources.accent, Icon2.Gift)
            }

            else -> null
        }
    }

    private fun getPotPayload(notification: Notification): PotPayload? {
        return notification.payload.pot
    }

    private fun getPotId(notification: Notification): String? {
        // The value returned is the pot's cover URL, which resolveAction hands to
        // StatusIcon.UrlIcon.
        return getPotPayload(notification)?.coverUrl
    }

    private fun getPotName(notification: Notification): String {
        return getPotPayload(notification)?.name ?: ""
    }

    private fun buildTitleAndArgs(
        notification: Notification
    ): Pair<String, List<String>> {
        val potName: String = getPotName(notification)

        return when (notification.parseTemplate()) {
            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CONTRIBUTORS -> Pair(
                resources.getString(StringResources.closedPotToContributors, potName),
                listOf(potName)
            )

            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR -> Pair(
                resources.getString(StringResources.closedPotToCreator, potName),
                listOf(potName)
            )

            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND -> {
                // Each lookup can be null and falls back to an empty string, so the format call
                // always gets three arguments; a withdrawal without an amount, for example, leaves
                // a gap where the amount would stand.
                val amount: String = notification.payload.withdrawal?.getAmount()?.format() ?: ""
                val owner: String = notification.payload.sender?.let { formatFullName(it) } ?: ""
                Pair(
                    resources.getString(StringResources.potReceiveFund, amount, potName, owner),
                    listOf(amount, potName, owner)
                )
            }

            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED -> {
                val owner: String = notification.payload.sender?.let { formatFullName(it) } ?: ""
                // This template takes the pot name from the withdrawal's pot, not from payload.pot
                // as potName does.
                val potName2: String = notification.payload.withdrawal?.getPot()?.name ?: ""
                Pair(
                    resources.getString(StringResources.potReceiveFundKycFailed, owner, potName2),
                    listOf(owner, potName2)
                )
            }

            NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED -> {
                // The only argument is the full name of the withdrawal wallet's owner, which is
                // empty when the withdrawal, wallet or owner is missing.
                val closedPotName = notification.payload.withdrawal?.getWallet()?.owner?.let { formatFullName(it) } ?: ""
                Pair(
                    resources.getString(StringResources.potTransferFundKycFailed, closedPotName),
                    listOf(closedPotName)
                )
            }

            else -> Pair("", emptyList())
        }
    }

    fun toPresentation(notification: Notification): FeedEntry.Pot {
        val (title, args) = buildTitleAndArgs(notification)

        return FeedEntry.Pot(
            id = notification.id,
            potId = notification.payload.withdrawal?.getPot()?.id,
            template = notification.parseTemplate(),
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = resolveAction(notification),
            description = title,
            descriptionBoldParts = args,
            ageLabel = ageTranslator.formatTimeAgo(notification),
            button = getButton(notification)
        )
    }
}
