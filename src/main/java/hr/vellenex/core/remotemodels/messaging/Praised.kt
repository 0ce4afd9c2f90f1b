/*
 * A decoded user entry with a name and an avatar URL.
 */
package hr.vellenex.core.remotemodels.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Praised(
    @SerialName("name")
    val name: String,
    @SerialName("avatar_url")
    val avatarUrl: String
)
