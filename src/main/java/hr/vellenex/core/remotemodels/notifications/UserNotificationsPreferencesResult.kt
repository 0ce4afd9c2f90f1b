/*
 * Holds notification preference entries decoded from the "user_notifications_preferences" key;
 * with no default value, decoding needs that key.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNotificationsPreferencesResult(
    @SerialName("user_notifications_preferences")
    val userNotificationsPreferences: List<UserNotificationsPreferences>
)
