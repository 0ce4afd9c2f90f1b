/*
 * Defines the contract for a scale question view model on top of the shared survey question base.
 * The UI observes a ScaleState stream and reports scale picks and comment edits through the two
 * callbacks, which update that stream.
 */
package app.survey.scale

import android.app.Application
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.StateFlow
import questionnaire.QuestionEventBus
import questionnaire.SurveyQuestionViewModel

abstract class ScaleQuestionViewModel(
    lastSurveyAnswerCache: QuestionEventBus,
    application: Application,
    question: MelvoVel.ScaleQuestion,
    isLastQuestion: Boolean,
) : SurveyQuestionViewModel(lastSurveyAnswerCache, application, question, isLastQuestion) {
    abstract fun onScaleSelected(selected: Int)

    abstract fun onCommentChanged(text: String)

    abstract val uiState: StateFlow<ScaleState>

    enum class ScaleIndicatorState {
        UNSELECTED,
        SELECTED,
    }

    /**
     * currentScale is null while no value is selected; minScale and maxScale come from the
     * question's settings.
     */
    data class ScaleState(
        val questionTitle: String,
        val indicatorState: ScaleIndicatorState,
        val comment: String,
        val showSkip: Boolean,
        val isValidateButtonEnabled: Boolean,
        val validateButtonLabel: String,
        val showComment: Boolean,
        val currentScale: Int?,
        val minScale: Int,
        val maxScale: Int,
        val scaleEndLabel: String,
        val scaleStartLabel: String,
    )
}
