/*
 * Serializable id paired with a name and description, all required strings.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.Serializable

@Serializable
data class UserNotificationsPreferencesConfig(
    val id: String,
    val name: String,
    val description: String
)
