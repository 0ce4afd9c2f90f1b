/*
 * Screen state holding the converted recipe, or null when none is available.
 */
package jalvilia.recipe

import app.recipe.RecipeDetail

data class JalviliaRecipeScreenState(
    val recipe: RecipeDetail?,

    )
