/*
 * Holds per-category settings under the categories key; a missing key gives an empty list.
 */
package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GatheringSettings(
    @SerialName("categories")
    val categoriesField: List<GatheringCategorySettings> = emptyList()
)
