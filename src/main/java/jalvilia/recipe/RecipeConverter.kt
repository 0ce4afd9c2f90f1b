/*
 * Lets recipe conversion be swapped, with a default converter that delegates to mapRecipe for the
 * given person count.
 */
package jalvilia.recipe

import app.recipe.RecipeDetail
import hr.vellenex.feature.jalvilia.dto.BackendRecipe

fun interface RecipeConverter {
    fun convert(recipe: BackendRecipe, personCount: Int): RecipeDetail

    companion object {
        val DEFAULT_CONVERTER = RecipeConverter { recipe, personCount ->
            recipe.mapRecipe(personCount)
        }
    }
}
