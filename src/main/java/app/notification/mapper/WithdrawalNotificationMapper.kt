/*
 * Turns a withdrawal notification into a feed entry: toUiModel gathers the id, unread flag,
 * recency, avatar, message and age label, with the avatar and the message each chosen by a when
 * over the notification's parsed template. Pot, amount and recipient data are read through the
 * notification's withdrawal payload. A missing amount or recipient name becomes the fallback
 * resource string, and a missing pot name becomes an empty string. The message builder returns the
 * text together with a list of parts for the UI to render bold. Templates that neither when lists
 * get an empty message, no bold parts and no avatar.
 */
package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources.ResourceIds
import app.util.TimeSource
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.PotPayload
import notifications.FeedEntry
import notifications.NotificationTimeFormatter
import notifications.WithdrawalTarget
import widget.status.StatusIcon

/**
 * Maps withdrawal [Notification]s into [FeedEntry.Withdrawal] UI models.
 */
internal class WithdrawalNotificationMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource,
) {
    /**
     * Returns the pot payload's coverUrl, which resolveAction uses as the avatar image; null when
     * there is no withdrawal or no pot.
     */
    private fun extractPotId(notification: Notification): String? {
        return getPotPayload(notification)?.coverUrl
    }

    /**
     * When the withdrawal, its amount or the formatted text is null, the fallback string fills the
     * amount slot, so the message is still built.
     */
    private fun formatWithdrawalAmount(notification: Notification): String {
        return notification.payload.withdrawal?.getAmount()?.format()
            ?: resources.getString(ResourceIds.notification_value_fallback)
    }

    /**
     * Contributor withdrawals show the pot cover. Wallet and issuer withdrawals prefer the cover
     * and otherwise use the creator drawable. Other completed creator withdrawals always use the
     * creator drawable, failed ones use the failure drawable, and any other template gets no
     * avatar.
     */
    private fun resolveAction(notification: Notification): StatusIcon? {
        return when (notification.parseTemplate()) {
            // Any non-null coverUrl, blank included, becomes a UrlIcon here; a null cover leaves
            // the entry with no avatar instead of the creator icon.
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_CONTRIBUTORS ->
                extractPotId(notification)?.let { StatusIcon.UrlIcon(it) }
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_USER_WALLET_TO_CREATOR,
            NotificationTemplate.NEOBANK_WALLET_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER -> {
                // Without a usable image the creator icon is shown instead
                val imageUrl = extractPotId(notification)
                if (!imageUrl.isNullOrBlank()) {
                    StatusIcon.UrlIcon(imageUrl)
                } else {
                    StatusIcon.DrawableIcon(WithdrawalTarget.CREATOR)
                }
            }
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_WALLET_TO_CREATOR,
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_BANK_ACCOUNT_TO_CREATOR -> StatusIcon.DrawableIcon(WithdrawalTarget.CREATOR)
            NotificationTemplate.NEOBANK_FAILED_WITHDRAWAL_TO_CREATOR,
            NotificationTemplate.NEOBANK_WALLET_FAILED_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER -> StatusIcon.DrawableIcon(WithdrawalTarget.FAILED)
            else -> null
        }
    }

    /**
     * Amount and pot name are computed up front for every template, including those whose string
     * does not use them.
     */
    private fun buildMessageWithNames(notification: Notification): Pair<String, List<String>> {
        val amount = formatWithdrawalAmount(notification)
        // An empty string when there is no pot, so the pot slot in the formatted text is then
        // empty.
        val potName = getPotName(notification)

        return when (notification.parseTemplate()) {
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_CONTRIBUTORS ->
                resources.getString(ResourceIds.notification_withdrawal_to_contributors, potName) to listOf(potName)
            // The three completed-to-creator templates share notification_withdrawal_completed and
            // differ only in the third argument: a fixed wallet label, a user wallet label
            // carrying the recipient name, or the creator label.
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_WALLET_TO_CREATOR -> {
                val toWalletLabel = resources.getString(ResourceIds.notification_withdrawal_wallet_label)
                resources.getString(
                    ResourceIds.notification_withdrawal_completed,
                    amount, potName, toWalletLabel
                ) to listOf(amount, potName, toWalletLabel)
            }
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_USER_WALLET_TO_CREATOR -> {
                // getRecipientName returns either the full name or the fallback string, so this
                // label is always built.
                val recipientLabel = resources.getString(
                    ResourceIds.notification_withdrawal_user_wallet_label,
                    getRecipientName(notification)
                )
                resources.getString(
                    ResourceIds.notification_withdrawal_completed,
                    amount, potName, recipientLabel
                ) to listOf(amount, potName, recipientLabel)
            }
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_BANK_ACCOUNT_TO_CREATOR -> {
                val creatorLabel = resources.getString(ResourceIds.notification_withdrawal_creator_label)
                resources.getString(
                    ResourceIds.notification_withdrawal_completed,
                    amount, potName, creatorLabel
                ) to listOf(amount, potName, creatorLabel)
            }
            // Takes the same three arguments as the bank-account completed case, but uses the
            // failed-withdrawal string.
            NotificationTemplate.NEOBANK_FAILED_WITHDRAWAL_TO_CREATOR -> {
                val creatorLabel = resources.getString(ResourceIds.notification_withdrawal_creator_label)
                resources.getString(
                    ResourceIds.notification_failed_withdrawal,
                    amount, potName, creatorLabel
                ) to listOf(amount, potName, creatorLabel)
            }
            NotificationTemplate.NEOBANK_WALLET_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER -> {
                val toWalletLabel = resources.getString(ResourceIds.notification_withdrawal_wallet_label)
                resources.getString(
                    ResourceIds.notification_wallet_withdrawal_to_bank_account,
                    amount
                ) to listOf(amount, toWalletLabel)
            }
            NotificationTemplate.NEOBANK_WALLET_FAILED_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER -> {
                val toWalletLabel = resources.getString(ResourceIds.notification_withdrawal_wallet_label)
                val creatorLabel = resources.getString(ResourceIds.notification_withdrawal_creator_label)
                resources.getString(
                    ResourceIds.notification_failed_wallet_withdrawal_to_bank_account,
                    amount
                ) to listOf(amount, toWalletLabel, creatorLabel)
            }
            else -> "" to emptyList()
        }
    }

    private fun getPotName(notification: Notification): String {
        return getPotPayload(notification)?.name ?: ""
    }

    /**
     * Shared by extractPotId, getPotName and toUiModel; null when the payload has no withdrawal or
     * getPot returns null.
     */
    private fun getPotPayload(notification: Notification): PotPayload? {
        val withdrawal = notification.payload.withdrawal
        return withdrawal?.getPot()
    }

    private fun getRecipientName(notification: Notification): String {
        val withdrawal = notification.payload.withdrawal
        val wallet = withdrawal?.getWallet()
        val recipient = wallet?.owner
        // Both names must be non-null and non-empty. For example, a first name paired with an
        // empty last name yields the fallback string, not the first name alone.
        return if (recipient?.lastName?.isNotEmpty() == true && recipient.firstName?.isNotEmpty() == true) {
            "${recipient.firstName} ${recipient.lastName}"
        } else {
            resources.getString(ResourceIds.notification_value_fallback)
        }
    }

    /**
     * The only public method. potId stays null when there is no pot, while the pot name in the
     * message becomes an empty string.
     */
    fun toUiModel(notification: Notification): FeedEntry.Withdrawal {
        val (message, messageArgs) = buildMessageWithNames(notification)
        return FeedEntry.Withdrawal(
            id = notification.id,
            potId = getPotPayload(notification)?.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = resolveAction(notification),
            description = message,
            descriptionBoldParts = messageArgs,
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification)
        )
    }
}
