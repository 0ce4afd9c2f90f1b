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
            questionTitle = melvoVel.question.title,
            indicatorState = if (answerFlow.value?.selectedOptions.isNonEmpty()) {
                ScaleIndicatorState.SELECTED
            } else {
                ScaleIndicatorState.UNSELECTED
            },
            comment = answerFlow.value?.comment.orEmpty(),
            showSkip = melvoVel.question.isSkippable,
            isValidateButtonEnabled = answerFlow.value?.comment.isNullOrEmpty().not(),
            validateButtonLabel = submitLabel,
            showComment = answerFlow.value?.selectedOptions.isNonEmpty(),
            currentScale = answerFlow.value?.selectedOptions?.firstOrNull()?.optionId?.let { optionId ->
                question.findOption(optionId)
            }?.value,
            minScale = question.minScale,
            maxScale = question.scaleNumber,
            scaleEndLabel = question.labelEnd,
            scaleStartLabel = question.labelStart,
        ),
    )

    override val answerEditor: Answer?
        get() {
            // No answer unless the current value matches an option that has a non-null id.
            val currentScale = uiState.value.currentScale ?: return null
            val option =
                melvoVel.question.options.find { it.value == currentScale } ?: return null

            return Answer.ScaleAnswer(
                questionId = melvoVel.question.id,
                optionId = option.id ?: return null,
            )
        }

    override fun onScaleSelected(selected: Int) {
        // Picking any value allows submitting; the comment stays optional.
        screenStateFlow.value = screenStateFlow.value?.copy(canSubmit = true)

        uiState.value = uiState.value.copy(
            indicatorState = ScaleIndicatorState.SELECTED,
            isValidateButtonEnabled = true,
            showComment = true,
            currentScale = selected,
        )
    }

    override fun onCommentChanged(text: String) {
        // The comment lives both in the base class flow and in uiState, so both are set.
        commentFlow.value = text

        uiState.value = uiState.value.copy(comment = text)
    }
}
