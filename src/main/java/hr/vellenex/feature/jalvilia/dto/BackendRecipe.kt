/*
 * Holds one recipe as read by kotlinx.serialization, with name and description as string-keyed
 * maps of text.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings every key must be present, even for the
 * nullable unitName and numberOfPersonsForOneUnit, or decoding fails.
 */
@Serializable
data class BackendRecipe(
    val id: Int,
    val name: Map<String, String>,
    val description: Map<String, String>,
    val unitName: Name?,
    val cookingTime: Long,
    val bakingTime: Long,
    val restTime: Long,
    val numberOfPersonsForOneUnit: Int?,
    val tools: List<Tool>,
    val toolsForOneUnit: List<Tool>,
    val ingredients: List<IngredientWrapper>,
    val kcalForOneUnit: Float,
    val customizableIngredientsGroups: List<CustomizableIngredientsGroup>,
    val steps: List<Step>,
    val images: List<Image>,
    val premium: Boolean,
)
