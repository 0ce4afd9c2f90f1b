/*
 * Serializable payload carrying an origin position together with a list of filters.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.Serializable

@Serializable
data class ApiFiltersRequest(
    val origin: Position,
    val filters: List<ApiFilter>,
)
