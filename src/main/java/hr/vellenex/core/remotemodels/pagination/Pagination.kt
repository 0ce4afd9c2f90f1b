/*
 * Serializable paging metadata with a required count and optional neighbouring-page strings that
 * default to null.
 */
package hr.vellenex.core.remotemodels.pagination

import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    val count: Int,
    val first: String? = null,
    val prev: String? = null,
    val next: String? = null,
    val last: String? = null,
)
