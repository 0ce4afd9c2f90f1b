/*
 * Builds a serializable body carrying notification ids under the JSON key in_app_notification_ids.
 * Equality and hashing defer to the list, so two instances match only when they hold the same ids
 * in the same order.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NotificationsMarkAsRead(
    @SerialName("in_app_notification_ids") private val notificationIds: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsMarkAsRead) return false

        if (notificationIds != other.notificationIds) return false

        return true
    }

    override fun hashCode(): Int {
        return notificationIds.hashCode()
    }

    override fun toString(): String {
        return "NotificationsMarkAsRead(notificationIds=$notificationIds)"
    }
}
