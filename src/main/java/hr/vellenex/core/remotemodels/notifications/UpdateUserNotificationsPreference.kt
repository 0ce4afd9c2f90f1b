/*
 * Describes a change to one notification preference, identified by id.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both flags default to null, so either one can be left unset.
 */
@Serializable
data class UpdateUserNotificationsPreference(
    val id: String,
    @SerialName("mobile_pushes") val mobilePushes: Boolean? = null,
    @SerialName("emails") val emails: Boolean? = null,
)
