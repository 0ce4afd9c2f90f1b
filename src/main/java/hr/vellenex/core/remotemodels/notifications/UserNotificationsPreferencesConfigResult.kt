/*
 * Holds notification preference configs decoded from the "notifications_preferences" key, which
 * has no default, so decoding needs it present.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNotificationsPreferencesConfigResult(
    @SerialName("notifications_preferences")
    val userNotificationsPreferences: List<UserNotificationsPreferencesConfig>
)
