/*
 * Serializable full state of one notification preference, where both flags are required, unlike
 * the update model.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNotificationsPreferences(
    val id: String,
    @SerialName("mobile_pushes") val mobilePushes: Boolean,
    val emails: Boolean
)
