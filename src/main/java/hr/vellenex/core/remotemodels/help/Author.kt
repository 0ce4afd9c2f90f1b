/*
 * Carries a help message author's name, avatar URL and support-team flag, decoded from snake_case
 * JSON keys.
 */
package hr.vellenex.core.remotemodels.help

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Author(
    @SerialName("avatar_url") val avatarUrl: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("is_support_team") val isSupportTeam: Boolean,
)
