/*
 * Serializable result with a list of default filters, read from the "default_filters" key, plus a
 * list of filter sections.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiFiltersResult(
    @SerialName("default_filters") val defaultFilters: List<ApiFilter>,
    val sections: List<ApiFilterSection>,
)
