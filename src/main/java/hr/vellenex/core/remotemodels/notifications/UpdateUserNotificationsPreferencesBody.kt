/*
 * Wraps a list of preference changes under the user_notifications_preferences key when serialized.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserNotificationsPreferencesBody(
    @SerialName("user_notifications_preferences") val updateUserNotificationsPreferences: List<UpdateUserNotificationsPreference>
)
