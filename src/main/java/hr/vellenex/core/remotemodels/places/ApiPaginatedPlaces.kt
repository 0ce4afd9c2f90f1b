/*
 * Holds one page of places decoded from JSON, with the offsets of the neighbouring pages so
 * callers can request more.
 */
package hr.vellenex.core.remotemodels.places

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiPaginatedPlaces(
        @SerialName("previous_offset") val previousOffset: Int?,
        @SerialName("next_offset") val nextOffset: Int?,
        @SerialName("items_count") val itemsCount: Int,
        @SerialName("items") val items: List<ApiPlace>) {
    /**
     * A null next offset means this is the last page.
     */
    fun hasNextPage() = nextOffset != null
}
