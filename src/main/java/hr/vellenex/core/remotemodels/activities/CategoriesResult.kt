/*
 * Holds a serializable list of gathering categories as one result object.
 */
package hr.vellenex.core.remotemodels.activities

import kotlinx.serialization.Serializable

@Serializable
data class CategoriesResult(
    val categories: List<GatheringCategory>
)
