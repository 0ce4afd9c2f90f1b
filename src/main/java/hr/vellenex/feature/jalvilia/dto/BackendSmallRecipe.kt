/*
 * Serializable short form of a recipe: name, description, images, and cooking and baking times.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendSmallRecipe(
    val id: Int,
    val name: String,
    val description: String,
    val images: List<Image>,
    val cookingTime: Int,
    val bakingTime: Int
)
