/*
 * Holds the question list, the current question index and an answering flag.
 */
package questions

import app.recipe.Question

data class QuestionsScreenState(
    val questions: List<Question> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val isAnswering: Boolean = false,
)
