/*
 * Serializable record of one ingredient with id, optional name, image path, energy per 100 g,
 * macronutrients and quantity equivalences.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class Ingredient(
    val id: Int,
    val name: Name?,
    val imagePath: String?,
    val kcalFor100g: Float?,
    val carbohydrates: Int?,
    val fat: Int?,
    val protein: Int?,
    val quantityEquivalences: List<QuantityEquivalence>?
)
