/*
 * Contract between the questions screen and its view model. The screen observes uiState and
 * one-shot events and drives the quiz through these actions, beginning with startQuiz.
 */
package hr.vellenex.feature.jalvilia.questions

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.recipe.Answer
import questions.QuestionsScreenState

abstract class QuestionsViewModelBase : BaseViewModel() {
    abstract val uiState: StateFlow<QuestionsScreenState>
    abstract val events: SharedFlow<QuestionEvent>

    abstract fun toggleAnswer(answer: Answer)
    abstract fun undoLastAnswer()
    abstract fun clearQuestions()
    abstract fun submitSelection()
    abstract fun startQuiz()
}
