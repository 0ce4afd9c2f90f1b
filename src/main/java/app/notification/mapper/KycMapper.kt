/*
 * Turns identity verification notifications into a FeedEntry.Kyc. The template picks the avatar
 * icon and its tint, as well as the description text. The payload status, together with the
 * template, decides whether the verification button is shown. Descriptions never have bold parts.
 */
package app.notification.mapper

import android.content.res.Resources
import androidx.annotation.StringRes
import app.resources2.StringResources
import app.util.TimeSource
import designsystem.color.ColorResources
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.NotificationsStatus
import notifications.FeedEntry
import notifications.NotificationButton
import notifications.NotificationTimeFormatter
import widget.status.StatusIcon

class KycMapper(
    private val resources: Resources,
    private val notificationAgeTranslator: NotificationTimeFormatter,
    private val khronos: TimeSource
) {
    /**
     * The avatar comes from buildAction, which returns the status icon, while the button comes
     * from buildBanner. A template outside the two known ones gives no avatar and an empty
     * description.
     */
    fun map(notification: Notification): FeedEntry.Kyc {
        val action = buildAction(notification)
        return FeedEntry.Kyc(
            id = notification.id,
            isUnread = notification.isUnread,
            isEventJustNow = NotificationUtils.isRecent(notification, khronos),
            avatar = action,
            description = getTitleRes(notification)?.let { resources.getString(it) }.orEmpty(),
            descriptionBoldParts = emptyList(),
            ageLabel = notificationAgeTranslator.formatTimeAgo(notification),
            button = buildBanner(notification)
        )
    }

    /**
     * Validated shows the validated-user icon in the primary tint, and failed shows the
     * rejected-user icon in the critical tint; any other template returns null.
     */
    private fun buildAction(notification: Notification): StatusIcon.IconWithTint? {
        val template = notification.parseTemplate()
        return when (template) {
            NotificationTemplate.NEOBANK_KYC_VALIDATED_TO_ISSUER -> {
                StatusIcon.IconWithTint(
                    Icon2.UserValidated,
                    StatusIcon.IconWithTint.IconTint.TintPrimary
                )
            }

            NotificationTemplate.NEOBANK_KYC_FAILED_TO_ISSUER -> {
                StatusIcon.IconWithTint(
                    Icon2.UserRejected,
                    StatusIcon.IconWithTint.IconTint.TintCritical
                )
            }

            else -> null
        }
    }

    private fun buildBanner(notification: Notification): NotificationButton? {
        val status = notification.payload.getStatus()
        val template = notification.parseTemplate()

        // Either condition is enough. A failed template gets the button whatever its status, and a
        // validated one still gets it when the payload status is NOT_VERIFIED.
        return when {
            status == NotificationsStatus.NOT_VERIFIED || template == NotificationTemplate.NEOBANK_KYC_FAILED_TO_ISSUER -> {
                NotificationButton(
                    StringResources.ResourceIds.kycAction,
                    ColorResources.verification,
                    Icon2.Releve
                )
            }

            else -> null
        }
    }

    /**
     * Returns the description string resource for the two known templates and null otherwise,
     * which map turns into an empty description.
     */
    @StringRes
    private fun getTitleRes(notification: Notification): Int? {
        val template = notification.parseTemplate()
        return when (template) {
            NotificationTemplate.NEOBANK_KYC_VALIDATED_TO_ISSUER -> StringResources.ResourceIds.kycValidatedText
            NotificationTemplate.NEOBANK_KYC_FAILED_TO_ISSUER -> StringResources.ResourceIds.kycFailedText
            else -> null
        }
    }
}
