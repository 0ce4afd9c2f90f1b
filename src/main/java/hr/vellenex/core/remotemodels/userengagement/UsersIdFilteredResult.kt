/*
 * Holds one page of user ids with optional pagination data, read with kotlinx serialization.
 */
package hr.vellenex.core.remotemodels.userengagement

import hr.vellenex.core.remotemodels.pagination.Pagination
import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when either field is missing from the input.
 */
@Serializable
data class UsersIdFilteredResult(
    val usersId: List<String> = emptyList(), val pagination: Pagination? = null
)
