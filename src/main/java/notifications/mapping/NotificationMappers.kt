/*
 * Converts backend notification models into the app's notification models, field by field.
 * toNotification copies the top-level fields and passes the payload to toNotificationPayload. That
 * function converts the contribution, withdrawal, payment and payment-request sub-objects through
 * the smaller mappers below and leaves the other payload fields unchanged. Each money amount goes
 * through toPriceWithCents, and a null sub-object or null amount stays null. isSameUser works on
 * an already mapped payload.
 */
package notifications.mapping

import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.notifications.BackendNotification
import hr.vellenex.core.remotemodels.notifications.BackendNotificationPayload
import hr.vellenex.core.remotemodels.notifications.BackendNotificationPayment
import hr.vellenex.core.remotemodels.notifications.BackendNotificationPot
import hr.vellenex.core.remotemodels.notifications.BackendNotificationWithdrawal
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationPayload
import hr.vellenex.core.remotemodels.notifications.NotificationPayment
import hr.vellenex.core.remotemodels.notifications.NotificationPot
import hr.vellenex.core.remotemodels.notifications.NotificationWithdrawal

fun BackendNotification.toNotification(): Notification {
    return Notification(
        id = id,
        template = template,
        type = type,
        createdAt = createdAt,
        readAt = readAt,
        payload = payload.toNotificationPayload()
    )
}

/**
 * payment and paymentRequest share one backend type, so both go through toNotificationPayment. A
 * contribution becomes a NotificationPot rather than a payment.
 */
fun BackendNotificationPayload.toNotificationPayload(): NotificationPayload {
    return NotificationPayload(
        user = user,
        sender = sender,
        receiver = receiver,
        status = status,
        activity = activity,
        event = event,
        contribution = contribution?.toNotificationPot(),
        withdrawal = withdrawal?.toNotificationWithdrawal(),
        payment = payment?.toNotificationPayment(),
        paymentRequest = paymentRequest?.toNotificationPayment(),
        pot = pot,
        survey = survey,
        campaignPayload = campaignPayload,
        companyPayload = companyPayload,
        programPayload = programPayload
    )
}

/**
 * Only the amount is converted; id, message and declined reason are copied as they are.
 */
fun BackendNotificationPayment.toNotificationPayment(): NotificationPayment {
    return NotificationPayment(
        id = id,
        amount = amount?.toPriceWithCents(),
        message = message,
        declinedReason = declinedReason
    )
}

fun BackendNotificationPot.toNotificationPot(): NotificationPot {
    return NotificationPot(

        pot = pot,
        amount = amount?.toPriceWithCents()
    )
}

fun BackendNotificationWithdrawal.toNotificationWithdrawal(): NotificationWithdrawal {
    return NotificationWithdrawal(
        pot = pot,
        wallet = wallet,
        amount = amount?.toPriceWithCents()
    )
}

/**
 * A null sender yields false.
 */
fun NotificationPayload.isSameUser(): Boolean {
    // Compares only the two uuid values, not the whole sender and user objects.
    return sender?.uuid == user.uuid
}
