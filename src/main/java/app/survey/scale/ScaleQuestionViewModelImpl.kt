/*
 * Implements the scale question view model. It builds one UI state from the question and any
 * answer already held in answerFlow, and updates it on scale picks and comment edits.
 * getAnswerEditor turns the chosen scale value back into an answer by matching it to one of the
 * question's options. A pick also marks the shared question state as submittable.
 */
package app.survey.scale

import android.app.Application
import app.common.isNonEmpty
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.Answer
import questionnaire.QuestionEventBus

class ScaleQuestionViewModelImpl(
    application: Application,
    lastSurveyAnswerCache: QuestionEventBus,
    question: MelvoVel.ScaleQuestion,
    isLastQuestion: Boolean,
) : ScaleQuestionViewModel(
    application = application,
    lastSurveyAnswerCache = lastSurveyAnswerCache,
    question = question,
    isLastQuestion = isLastQuestion,
) {
    override val uiState: MutableStateFlow<ScaleState> = MutableStateFlow(
        ScaleState(
            questionTitle = melvoVel.surveyQuestion.label,
            indicatorState = if (answerFlow.value?.rawSelectedOptions.isNonEmpty()) {
                ScaleIndicatorState.SELECTED
            } else {
                ScaleIndicatorState.UNSELECTED
            },
            comment = answerFlow.value?.comment.orEmpty(),
            showSkip = melvoVel.surveyQuestion.isOptional,
            isValidateButtonEnabled = answerFlow.value?.rawSelectedOptions.isNonEmpty(),
            validateButtonLabel = submitLabel,
            showComment = answerFlow.value?.rawSelectedOptions.isNonEmpty(),
            currentScale = answerFlow.value?.rawSelectedOptions?.firstOrNull()?.questionOptionId?.let { optionId ->
                question.findOption(optionId)
            }?.value,
            minScale = question.minScale,
            maxScale = question.scaleNumber,
            scaleEndLabel = question.labelEnd,
            scaleStartLabel = question.labelStart,
        ),
    )

    override fun getAnswerEditor(): Answer? {
        // Returns null when nothing is selected, no option has that value, or the matched option
        // has no id; a pick of 3 needs an option whose value is 3.
        val currentScale = uiState.value.currentScale ?: return null
        val option =
            melvoVel.surveyQuestion.rawOptions.find { it.value == currentScale } ?: return null

        return Answer.Scale(
            questionId = melvoVel.surveyQuestion.questionId,
            optionId = option.id ?: return null,
        )
    }

    override fun onScaleSelected(selected: Int) {
        // A null question state stays null here, while the UI state still changes.
        questionState.value = questionState.value?.copy(canSubmit = true)

        uiState.value = uiState.value.copy(
            indicatorState = ScaleIndicatorState.SELECTED,
            isValidateButtonEnabled = true,
            showComment = true,
            currentScale = selected,
        )
    }

    override fun onCommentChanged(text: String) {
        // The comment goes to the base's comment flow and to the UI state together.
        commentFlow.value = text

        uiState.value = uiState.value.copy(comment = text)
    }
}
