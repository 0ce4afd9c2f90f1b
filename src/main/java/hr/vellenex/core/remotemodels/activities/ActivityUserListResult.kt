/*
 * Serializable result holding a list of mates plus optional pagination, which defaults to null
 * when absent.
 */
package hr.vellenex.core.remotemodels.activities

import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pagination.Pagination
import kotlinx.serialization.Serializable

@Serializable
data class ActivityUserListResult(
    val mates: List<Mate>,
    val pagination: Pagination? = null,
)
