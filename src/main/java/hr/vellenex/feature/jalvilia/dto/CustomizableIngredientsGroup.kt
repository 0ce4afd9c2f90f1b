/*
 * Serializable group record with an integer id, a string-to-string name map, and nullable minimum,
 * maximum, per-unit quantity and ingredient list.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
public data class CustomizableIngredientsGroup(
    val id: Int,
    val name: Map<String, String>,
    val minimum: Int?,
    val maximum: Int?,
    val quantityForOneUnit: Int?,
    val ingredients: List<IngredientWrapper>?
)
