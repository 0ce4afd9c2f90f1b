/*
 * Serializable layer adding an id and a nullable per-unit quantity around a deeper ingredient.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class IngredientInStepNested(
    val id: Int,
    val ingredient: IngredientInStepNestedNested,
    val quantityForOneUnit: Int?,
)
