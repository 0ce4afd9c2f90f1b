/*
 * Serializable data class whose only content is an integer id.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class IngredientInStepNestedNested(
    val id: Int,
)
