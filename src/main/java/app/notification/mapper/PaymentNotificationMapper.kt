/*
 * Turns a payment Notification into a FeedEntry.Payment row for the notification feed.
 * toPresentation is the single entry point. It asks buildTitleAndArgs for the localized sentence
 * and its highlighted values, resolveUser for the avatar and getAction for an optional button. It
 * reads unread state, recency and the age label from the notification, TimeSource and
 * NotificationTimeFormatter. Each helper parses the template on its own, so the template alone
 * decides both the text and the button.
 */
package app.notification.mapper

import app.notification.mapper.NotificationUtils.getUserName
import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationPayload
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import notifications.mapping.isSameUser
import widget.status.StatusIcon

internal class PaymentNotificationMapper(
    private val resources: Resources,
    notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource,
) {
    private val ageTranslator = notificationAgeTranslator

    /**
     * Falls back to the localized amountUnavailable text when the payload has no payment or the
     * payment has no amount, so the formatted titles never receive a null.
     */
    private fun formatPaymentAmount(payload: NotificationPayload): String =
        payload.payment?.amount?.format() ?: resources.getString(StringResources.amountUnavailable)

    /**
     * Shows the receiver when payload.isSameUser() holds, otherwise the sender. Null when that party
     * is missing, so the row has no user icon.
     */
    private fun resolveUser(notification: Notification): StatusIcon? {
        val payload = notification.payload
        val user = if (payload.isSameUser()) payload.receiver else payload.sender
        return user?.let(StatusIcon::UserIcon)
    }

    private fun getAction(notification: Notification): NotificationButton? {
        // Only the payment-to-recipient template gets the accent wallet button; every other
        // template returns null, including the failed-payment one, and its row shows no button.
        return if (notification.parseTemplate() == NotificationTemplate.NEOBANK_PAYMENT_TO_RECIPIENT) {
            NotificationButton(
                labelRes = StringResources.paymentToRecipientButton,
                labelColorRes = ColorResources.accent,
                icon = Icon2.Wallet
            )
        } else null
    }

    private fun buildTitleAndArgs(notification: Notification): Pair<String, List<String>> {
        val amount: String =
            formatPaymentAmount(notification.payload)
        // Both known templates put the amount first and a party's display name second, both in the
        // sentence and in the list that toPresentation passes on as descriptionBoldParts; any
        // other template yields an empty title and no bold parts.
        return when (notification.parseTemplate()) {
            NotificationTemplate.NEOBANK_PAYMENT_TO_RECIPIENT -> {
                val displayName =
                    getUserName(notification.payload.sender, resources)
                Pair(
                    resources.getString(StringResources.paymentToRecipient, amount, displayName),
                    listOf(
                        amount,
                        displayName
                    )
                )
            }

            NotificationTemplate.NEOBANK_FAILED_PAYMENT_TO_ISSUER -> {
                // The second argument here is the receiver's name from getUserName, whereas the
                // recipient template uses the sender's.
                val reason = getUserName(notification.payload.receiver, resources)
                Pair(
                    resources.getString(StringResources.failedPaymentToIssuer, amount, reason),
                    listOf(
                        amount,
                        reason
                    )
                )
            }

            else -> Pair("", emptyList())
        }
    }

    fun toPresentation(notification: Notification): FeedEntry.Payment {
        val (title, args) = buildTitleAndArgs(notification)
        return FeedEntry.Payment(
            id = notification.id,
            personalWalletId = notification.payload.user.getPersonalWalletId(),
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = resolveUser(notification),
            description = title,
            descriptionBoldParts = args,
            ageLabel = ageTranslator.formatTimeAgo(notification),
            button = getAction(notification)
        )
    }
}
