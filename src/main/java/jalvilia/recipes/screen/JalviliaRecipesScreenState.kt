/*
 * Holds the recipe list shown on the recipes screen, empty unless one is passed in.
 */
package jalvilia.recipes.screen

import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem

data class JalviliaRecipesScreenState(
    val recipes: List<RecipeListItem> = emptyList()
)
