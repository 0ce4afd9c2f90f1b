/*
 * Turns a backend recipe into the French-language RecipeDetail for a chosen person count. Texts
 * come from each name map's "fr" entry, and singular or plural is picked by quantity. Times are
 * converted from seconds to whole minutes. Each ingredient is scaled by the number of base units
 * the person count covers, then labelled by the equivalence whose range holds the total.
 */
package jalvilia.recipe

import app.common.StringValue
import app.recipe.RecipeDetail
import app.resources2.StringResources
import hr.vellenex.feature.jalvilia.dto.BackendRecipe
import hr.vellenex.feature.jalvilia.dto.Ingredient
import hr.vellenex.feature.jalvilia.dto.IngredientWrapper
import hr.vellenex.feature.jalvilia.dto.Name
import hr.vellenex.feature.jalvilia.dto.QuantityEquivalence
import java.time.Duration
import kotlin.math.roundToInt

fun BackendRecipe.mapRecipe(
    personCount: Int,
): RecipeDetail {
    return buildRecipeState(personCount)
}

// Helper function to handle pluralization ---
private fun Name.getLocalizedName(quantity: Int): String? {
    return if (quantity == 1) singular.getFrenchText() else plural.getFrenchText()
}

/**
 * Extracts the French representation from a map of names.
 * @return The French translation or null if it's not found.
 */
private fun Map<String, String>.getFrenchText(): String? {
    return this["fr"]
}

private fun BackendRecipe.buildRecipeState(personCount: Int): RecipeDetail {
    // Base servings per unit, 1 when absent, so the division and range below stay defined.
    val numberOfPersons = numberOfPersonsForOneUnit ?: 1
    // Kcal per person is kcal per unit over base servings (900 over 4 gives 225), or 0 if unknown.
    // Ingredient units use integer division (6 persons with base 4 gives 1). Tools pluralize on
    // personCount itself. The range spans base to twelve times base (for example 2..24).
    return RecipeDetail(
        name = name.getFrenchText() ?: "",
        description = description.getFrenchText() ?: "",
        preparationTime = "${bakingTime.secondsToMinutes()} min",
        cookingTime = "${cookingTime.secondsToMinutes()} min",
        steps = steps.mapIndexed { index, step ->
            RecipeDetail.Step(
                name = "${index + 1}/ ${step.name.getFrenchText() ?: ""}",
                description = step.text.getFrenchText() ?: "",
            )
        },
        tools = tools.mapNotNull { tool ->
            tool.name.getLocalizedName(quantity = personCount)
        },
        kcalForOnePerson = numberOfPersonsForOneUnit?.let { (kcalForOneUnit / it).roundToInt() } ?: 0,
        ingredients = ingredients.map { ingredientPortion ->
            ingredientPortion.toIngredient(personCount / numberOfPersons)
        },
        imageUrl = images.firstOrNull()?.path ?: "",
        personCount = personCount,
        personCountRange = (numberOfPersons..numberOfPersons * 12)
    )
}
/**
 * Truncates: 150 seconds gives 2.
 */
fun Long.secondsToMinutes(): Long {
    return Duration.ofSeconds(this).toMinutes()
}

/**
 * Uses the default units resource when there is no per-unit quantity, no matching equivalence, or
 * no French label.
 */
private fun IngredientWrapper.toIngredient(
    nbUnits: Int
): RecipeDetail.Ingredient {
    return RecipeDetail.Ingredient(
        name = ingredient.name?.getLocalizedName(nbUnits) ?: "",
        description = quantityForOneUnit?.let { quantity ->
            ingredient.findEquivalence(
                quantityForOneUnit = quantity,
                nbUnits = nbUnits
            )?.label?.getFrenchText()?.let(StringValue::DynamicString)
        } ?: StringValue.ResourceString(StringResources.ResourceIds.defaultIngredientUnits)
    )
}

private fun Ingredient.findEquivalence(
    quantityForOneUnit: Int, nbUnits: Int
): QuantityEquivalence? {
    // Returns the first equivalence whose inclusive range holds the total: 200 times 3 is 600,
    // which falls in 500..1000. Returns null if the list is absent or nothing matches.
    return quantityEquivalences?.find { equivalence ->
        quantityForOneUnit * nbUnits in (equivalence.minimum..equivalence.maximum)
    }
}
