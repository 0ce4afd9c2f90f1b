/*
 * Events for the recipe list screen; OpenRecipe carries the recipe id to open.
 */
package hr.vellenex.feature.jalvilia.recipes

sealed interface RecipesEvent {
    class OpenRecipe(val recipeId: Int) : RecipesEvent
}
