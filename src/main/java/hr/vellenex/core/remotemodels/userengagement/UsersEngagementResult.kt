/*
 * Holds one page of UserEngagement items; users is required, while page may be missing from JSON
 * and is then null.
 */
package hr.vellenex.core.remotemodels.userengagement

import hr.vellenex.core.remotemodels.pagination.Pagination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UsersEngagementResult(
    val users: List<UserEngagement>,
    @SerialName("pagination") val page: Pagination? = null,
)
