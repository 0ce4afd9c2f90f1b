/*
 * Wraps the notification list that the backend sends under the in_app_notifications JSON key.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendNotificationsResult(
    @SerialName("in_app_notifications")
    val notifications: List<BackendNotification>,
)
