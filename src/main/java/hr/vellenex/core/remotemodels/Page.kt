package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paged collection.
 *
 * Pages don't contain reference to next page explicitly but it's contained in [Metadata]
 *
 * @param metadata information about collection
 * @param data collection of objects
 *
 */
@Serializable
data class Page<T>(
    @SerialName("meta") val metadata: Metadata,
    @SerialName("data") val data: List<T>,
) {
    /**
     * Metadata for Page<*>
     *
     * Contains useful information about page.
     *
     * @param currentPage current page
     * @param hasNext whether there is a next page
     * @param totalCount total entries
     * @param totalPages total number of pages
     * @param perPage number of entries per page.
     */
    @Serializable
    data class Metadata(
        @SerialName("current_page") val currentPage: Int,
        @SerialName("has_next") val hasNext: Boolean,
        @SerialName("total_count") val totalCount: Int,
        @SerialName("total_pages") val totalPages: Int,
        @SerialName("per_page") val perPage: Int,
    )
}
