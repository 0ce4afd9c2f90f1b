/*
 * One-shot events sent to the questions screen, such as showing recipe results.
 */
package hr.vellenex.feature.jalvilia.questions

import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem

sealed interface QuestionEvent {
    class ShowRecipes(val recipes: List<RecipeListItem>) : QuestionEvent
}
