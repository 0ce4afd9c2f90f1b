/*
 * Response model that pairs team engagement entries with optional pagination.
 */
package hr.vellenex.core.remotemodels.userengagement

import hr.vellenex.core.remotemodels.pagination.Pagination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * page defaults to null, so input without a "pagination" key still decodes.
 */
@Serializable
data class TeamEngagementResult(
    val teams: List<TeamEngagement>,
    @SerialName("pagination")
    val page: Pagination? = null
)
