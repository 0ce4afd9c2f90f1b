/*
 * Parcelable notification record that maps its raw template and type strings to enum constants
 * case-insensitively, falling back to OTHER when nothing matches.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.OffsetDateTime

@Parcelize
data class Notification(
    val id: String,
    val template: String,
    val type: String?,
    val createdAt: OffsetDateTime,
    val readAt: OffsetDateTime?,
    val payload: NotificationPayload
) : Parcelable {

    val isUnread: Boolean
        get() = readAt == null

    fun parseTemplate(): NotificationTemplate {
        // Hyphens become underscores, so "a-b" would match a constant named A_B, ignoring case.
        val formattedTemplate = template.replace("-", "_")
        return NotificationTemplate.values().find { it.name.equals(formattedTemplate, true) }
            ?: NotificationTemplate.OTHER
    }

    fun parseType(): NotificationType {
        // A null type matches no constant, so it yields OTHER.
        return NotificationType.values().find { it.name.equals(type, true) }
            ?: NotificationType.OTHER
    }
}
