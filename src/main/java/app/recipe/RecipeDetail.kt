/*
 * Holds the data a recipe detail needs: timings, steps, tools, ingredients, image and serving
 * counts.
 */
package app.recipe

import app.common.StringValue

/**
 * Times are kept as ready-made strings, and personCount is not checked against personCountRange
 * here.
 */
data class RecipeDetail(
    val name: String,
    val description: String,
    val preparationTime: String,
    val cookingTime: String,
    val steps: List<Step>,
    val tools: List<String>,
    val kcalForOnePerson: Int,
    val ingredients: List<Ingredient>,
    val imageUrl: String,
    val personCount: Int,
    val personCountRange: IntRange
) {
    data class Step(
        val name: String,
        val description: String
    )

    data class Ingredient(
        val name: String,
        val description: StringValue
    )
}
