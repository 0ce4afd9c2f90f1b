/*
 * Drives one survey question screen. On creation it fills the comment and answer from any answer
 * melvoVel already holds, publishes a ScreenState, and then keeps collecting error events from the
 * shared QuestionEventBus. skipQuestion and submitAnswer emit an Answer onto that bus, and the
 * submitting flag lets only one emission through at a time. Subclasses supply the answer through
 * getAnswerEditor. A NetworkError clears loading and the flag, and that is the only way to submit
 * again after a first attempt.
 */
package questionnaire

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.resources2.StringResources
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger

abstract class SurveyQuestionViewModel(
    private val lastSurveyAnswerCache: QuestionEventBus,
    private val context: Context,
    protected val melvoVel: MelvoVel,
    private val isLastQuestion: Boolean,
) : QuestionnaireBase() {
    companion object {}

    data class ScreenState(
        val loading: Boolean,
        val canSubmit: Boolean,
        val buttonLabel: String,
        val canSkip: Boolean,
        val questionTitle: String,
        val commentAvailable: Boolean,
    )
    /**
     * Set by skip or submit and cleared only when an error event arrives, so repeated taps emit
     * once.
     */
    private var submitting = false
    protected val questionState: MutableStateFlow<ScreenState?> = MutableStateFlow(null)
    protected val answerFlow: MutableStateFlow<SurveyAnswer?> = MutableStateFlow(null)
    val commentFlow: MutableStateFlow<String> = MutableStateFlow("")

    init {
        viewModelScope.launch {
            if (melvoVel.answer != null) {
                commentFlow.value = melvoVel.answer?.comment ?: ""
                answerFlow.value = melvoVel.answer
            }
            questionState.value = ScreenState(
                loading = false,
                canSubmit = melvoVel.answer != null || melvoVel.surveyQuestion.isOptional && isLastQuestion,
                buttonLabel = submitLabel,
                canSkip = melvoVel.surveyQuestion.isOptional && !isLastQuestion,
                questionTitle = melvoVel.surveyQuestion.label,
                commentAvailable = melvoVel is MelvoVel.PickQuestion ||
                        melvoVel is MelvoVel.ScaleQuestion,
            )

            // collect suspends for as long as viewModelScope lives, so any code placed after it in
            // this block would never run.
            lastSurveyAnswerCache.errorEvents.collect(NetworkErrorCollector())
        }
    }

    fun updateComment(commentText: String) {
        commentFlow.value = commentText
    }

    val submitLabel: String
        get() = when {
            melvoVel.answer != null -> context.getString(StringResources.ResourceIds.label_answered_question)
            isLastQuestion -> context.getString(StringResources.ResourceIds.label_last_question)
            else -> context.getString(StringResources.ResourceIds.label_next_question)
        }

    fun skipQuestion() {
        if (!submitting) {
            submitting = true
            viewModelScope.launch {
                lastSurveyAnswerCache.emitAnswer(
                    Answer.Skipped(
                        melvoVel.surveyQuestion.questionId
                    )
                )
            }
        }
    }

    fun submitAnswer() {
        val answer = getAnswerEditor()
        if (answer != null) {
            if (!submitting) {
                submitting = true
                // The comment is copied into the answer only at submit time, so later edits do not
                // reach it.
                answer.comment = commentFlow.value
                viewModelScope.launch {
                    // Loading is shown only for a real answer; a skip leaves the state unchanged.
                    questionState.value = questionState.value?.copy(loading = true)
                    lastSurveyAnswerCache.emitAnswer(answer)
                }
            }
        } else if (melvoVel.surveyQuestion.isOptional) {
            // With no answer, an optional question is skipped instead, while a required one only
            // logs an error and nothing is emitted.
            skipQuestion()
        } else {
            Logger.error("PulseAnswer should not be null")
        }
    }

    abstract fun getAnswerEditor(): Answer?


    // A failed submission ends loading and allows another attempt
    private inner class NetworkErrorCollector : FlowCollector<NetworkError> {
        override suspend fun emit(e: NetworkError) {
            questionState.value = questionState.value?.copy(loading = false)
            submitting = false
        }
    }
}
