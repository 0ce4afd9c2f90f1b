/*
 * Implements the free-form question around one MutableStateFlow of ScreenState, seeded in init
 * from any answer already stored. onTextChanged accepts edits of up to 2000 characters and keeps
 * both the validate button and the shared questionState's canSubmit in step with whether the text
 * is non-blank. It then recomputes the remaining-characters counter. getAnswerEditor builds the
 * answer from whatever comment the state holds at that moment.
 */
package app.pulse

import android.app.Application
import hr.vellenex.pulse.view.questions.MelvoVel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.Answer
import questionnaire.QuestionEventBus

class FreeFormViewModelImpl(
    application: Application,
    lastSurveyAnswerCache: QuestionEventBus,
    question: MelvoVel.FreeFormQuestion,
    isLastQuestion: Boolean
) : FreeFormViewModel(
    lastSurveyAnswerCache = lastSurveyAnswerCache,
    application = application,
    question = question,
    isLastQuestion = isLastQuestion
) {

    private val mutableState: MutableStateFlow<ScreenState>

    override val screenStateFlow: MutableStateFlow<ScreenState>
        get() = mutableState

    init {
        // A stored answer pre-fills the field and enables validation, so returning to the question
        // keeps its text.
        val existingAnswerText = answerFlow.value?.comment

        mutableState = MutableStateFlow(
            ScreenState(
                questionTitle = melvoVel.surveyQuestion.label,
                comment = existingAnswerText.orEmpty(),
                showSkip = melvoVel.surveyQuestion.isOptional,
                isValidateButtonEnabled = !existingAnswerText.isNullOrEmpty(),
                validateButtonLabel = submitLabel,
                counterProgress = 0f,
                counterText = ""
            )
        )
    }

    override fun getAnswerEditor(): Answer? {
        // Whitespace-only comments yield no answer, matching the blank check that disables the
        // validate button.
        return if (mutableState.value.comment.isBlank()) {
            null
        } else {
            Answer.FreeForm(melvoVel.surveyQuestion.questionId, mutableState.value.comment)
        }
    }

    override fun onTextChanged(text: String) {
        val state = mutableState.value
        // Text longer than 2000 characters is dropped whole rather than truncated, and an
        // unchanged text skips the update.
        val shouldUpdateToEnabledSubmitState =
            text.length <= 2000 && state.comment != text
        if (shouldUpdateToEnabledSubmitState) {
            mutableState.value = state.copy(
                comment = text,
                isValidateButtonEnabled = text.isNotBlank(),
            )
            // If questionState holds null, the safe call leaves it null and canSubmit is not set.
            questionState.value = questionState.value?.copy(
                canSubmit = text.isNotBlank()
            )
        }
        // Runs even when the text was rejected, so the counter follows the stored comment.
        updateCounter(mutableState.value.comment)
    }

    // The remaining-characters counter is shown only within the last 10% of the limit.
    fun updateCounter(text: String) {
        // Progress is remaining characters divided by 200 (10% of 2000), rounded up to two
        // decimals. At 1900 characters it is 100 / 200 = 0.5, and it reaches 0 at the limit.
        val progress =
            BigDecimal(((2000 - text.length) / (2000.0 * 10 / 100)).toDouble())
                .setScale(2, RoundingMode.UP).toFloat()

        // The threshold works out to 1800 characters. At 1799 the counter is cleared; at 1800 it
        // shows "200" with a progress of 1.0.
        if (text.length >= 2000.0 - ((2000.0 * 10) / 100)) {
            mutableState.value = mutableState.value.copy(
                counterProgress = progress,
                counterText = "${2000 - text.length}"
            )
        } else {
            mutableState.value = mutableState.value.copy(
                counterProgress = 0f,
                counterText = ""
            )
        }
    }
}
