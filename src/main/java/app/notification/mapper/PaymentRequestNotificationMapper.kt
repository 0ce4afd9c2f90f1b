/*
 * Builds FeedEntry.PaymentRequest rows from payment-request notifications. toPresentation takes
 * the localized sentence and its highlighted values from buildTitleAndArgs and uses the sender as
 * the avatar. Recency and the age label come from TimeSource and NotificationTimeFormatter. Unlike
 * the payment mapper, it sets no wallet id and no button, and it reads the amount from
 * payload.paymentRequest instead of payload.payment.
 */
package app.notification.mapper

import app.notification.mapper.NotificationUtils.getUserName
import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationPayload
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

internal class PaymentRequestNotificationMapper(
    private val resources: Resources,
    notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    private val ageTranslator = notificationAgeTranslator
    /**
     * The amount falls back to the localized amountUnavailable text when the request or its amount
     * is null, so every branch below always has a string to format.
     */
    private fun formatPaymentAmount(payload: NotificationPayload): String =
        payload.paymentRequest?.amount?.format() ?: resources.getString(StringResources.amountUnavailable)

    private fun buildTitleAndArgs(notification: Notification): Pair<String, List<String>> {
        // The sender's display name is resolved once, before the template is known, and is used as
        // the first argument in every branch; the else branch computes it but ignores it.
        val userName = getUserName(notification.payload.sender, resources)

        return when (notification.parseTemplate()) {
            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_REFUSED_TO_ISSUER -> {
                val reason = notification.payload.paymentRequest?.declinedReason
                // isNullOrEmpty treats a null and an empty reason alike, so both pick the shorter
                // string without a reason; a reason made only of spaces is not empty and goes into
                // the WithReason string and the bold list.
                if (reason.isNullOrEmpty()) {
                    Pair(
                        resources.getString(StringResources.paymentRequestRefused, userName),
                        listOf(userName)
                    )
                } else {
                    Pair(
                        resources.getString(
                            StringResources.paymentRequestRefusedWithReason,
                            userName,
                            reason
                        ),
                        listOf(userName, reason)
                    )
                }
            }

            // formatPaymentAmount is called once for the sentence and once for the list; both
            // calls read the same payload, so the displayed and highlighted amounts match.
            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_ACCEPTED_TO_ISSUER -> {
                Pair(
                    resources.getString(
                        StringResources.paymentRequestAccepted,
                        userName,
                        formatPaymentAmount(notification.payload)
                    ),
                    listOf(userName, formatPaymentAmount(notification.payload))
                )
            }

            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_TO_RECIPIENT -> {
                val message = notification.payload.paymentRequest?.message

                // Same choice as the refused case: a null or empty message selects the plain
                // string, and any other message selects the WithMessage variant.
                if (message.isNullOrEmpty()) {
                    Pair(
                        resources.getString(
                            StringResources.paymentRequestToRecipient,
                            userName,
                            formatPaymentAmount(notification.payload)
                        ),
                        listOf(userName, formatPaymentAmount(notification.payload))
                    )
                } else {
                    // The message is inserted into the sentence but left out of the bold list, so
                    // only the name and the amount are highlighted, just as in the plain variant.
                    Pair(
                        resources.getString(
                            StringResources.paymentRequestToRecipientWithMessage,
                            userName,
                            formatPaymentAmount(notification.payload),
                            message
                        ),
                        listOf(userName, formatPaymentAmount(notification.payload))
                    )
                }
            }

            NotificationTemplate.NEOBANK_RELAUNCHED_PAYMENT_REQUEST_TO_RECIPIENT -> {
                Pair(
                    resources.getString(
                        StringResources.relaunchedPaymentRequestToRecipient,
                        userName,
                        formatPaymentAmount(notification.payload)
                    ),
                    listOf(userName, formatPaymentAmount(notification.payload))
                )
            }

            else -> Pair("", emptyList())
        }
    }

    fun toPresentation(notification: Notification): FeedEntry.PaymentRequest {
        val (title, args) = buildTitleAndArgs(notification)

        return FeedEntry.PaymentRequest(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = notification.payload.sender?.let(StatusIcon::UserIcon),
            description = title,
            descriptionBoldParts = args,
            ageLabel = ageTranslator.formatTimeAgo(notification)
        )
    }
}
