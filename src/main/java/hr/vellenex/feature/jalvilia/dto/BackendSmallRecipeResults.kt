/*
 * Serializable wrapper that nests one BackendSmallRecipe under the recipe key.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendSmallRecipeResults(
    val recipe: BackendSmallRecipe
)
