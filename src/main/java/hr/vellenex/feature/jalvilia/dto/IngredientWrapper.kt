/*
 * Serializable record pairing an id with an Ingredient and a nullable quantityForOneUnit.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class IngredientWrapper(
    val id: Int,
    val ingredient: Ingredient,
    val quantityForOneUnit: Int?,
)
