/*
 * Response model whose users list is decoded from the JSON key "members", which is required
 * because it has no default.
 */
package hr.vellenex.core.remotemodels.userengagement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TeamMembersEngagementResult(
    @SerialName("members")
    val users: List<UserEngagement>
)
