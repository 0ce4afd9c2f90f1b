package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Contains total count of the results
 */
@Serializable
data class ApiPlaces(
        @SerialName("items_total_number") val totalItemsCount: Long,
        @SerialName("items") val places: List<ApiPlace>,
        @SerialName("aggregated_items") val aggregatedPlaces: List<ApiAggregatedPlaces>? = emptyList(),
)
