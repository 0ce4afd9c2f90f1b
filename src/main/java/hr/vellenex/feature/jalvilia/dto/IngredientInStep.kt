/*
 * Serializable step entry pairing a nested ingredient with an id and a nullable customizable
 * group.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class IngredientInStep(
    val customizableIngredientsGroup: CustomizableIngredientsGroupInStep?,
    val ingredient: IngredientInStepNested,
    val id: Int,
)
