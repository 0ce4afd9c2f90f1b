/*
 * Declares the contract the free-form screen relies on, built on SurveyQuestionViewModel's survey
 * handling. Implementations publish immutable ScreenState snapshots through screenStateFlow and
 * receive each edit through onTextChanged. The screen only reads these snapshots and calls back;
 * how the state is derived is left to subclasses.
 */
package app.pulse

import android.app.Application
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.Flow
import questionnaire.QuestionEventBus
import questionnaire.SurveyQuestionViewModel

abstract class FreeFormViewModel(
    lastSurveyAnswerCache: QuestionEventBus,
    application: Application,
    question: MelvoVel.FreeFormQuestion,
    isLastQuestion: Boolean
) : SurveyQuestionViewModel(
    lastSurveyAnswerCache = lastSurveyAnswerCache,
    context = application,
    melvoVel = question,
    isLastQuestion = isLastQuestion,
) {
    abstract val screenStateFlow: Flow<ScreenState>

    abstract fun onTextChanged(text: String)

    data class ScreenState(
        val questionTitle: String,
        val comment: String,
        val showSkip: Boolean,
        val isValidateButtonEnabled: Boolean,
        val validateButtonLabel: String,
        val counterProgress: Float,
        val counterText: String
    )
}
