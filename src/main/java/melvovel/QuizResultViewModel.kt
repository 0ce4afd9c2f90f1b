/*
 * Compares the selected option ids in an answer with the question's correct ids and builds the
 * ScreenState that renderQuizResult shows. createScreenState first stores the correct ids in
 * correctAnswers, and both private checks read that field. They are only correct when called after
 * that assignment. The checks run in order: all correct, then none correct, then partially
 * correct.
 */
package melvovel

import android.app.Application
import app.common.haveSameElements
import app.profile.BaseViewModel
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion

class QuizResultViewModel(private val application: Application) : BaseViewModel() {

    /**
     * Shared by createScreenState and the two checks; it is replaced on every createScreenState
     * call.
     */
    private var correctAnswers = listOf<String>()

    data class ScreenState(
        val title: String,
        val answerStatus: AnswerCorrectness,
        val correctAnswers: List<String>
    )


    /**
     * A null answer or null id list is treated as an empty selection before the comparison.
     */
    private fun hasAllCorrectAnswers(
        answer: APISurveyAnswer?
    ): Boolean = answer?.selectedOptionIds.orEmpty().haveSameElements(correctAnswers)

    /**
     * Example: with correct ids [a, b], the selection [c] matches none and returns true; [a, c]
     * returns false and falls through to partial.
     */
    private fun hasNoCorrectAnswer(answer: APISurveyAnswer?): Boolean =
        answer?.selectedOptionIds.orEmpty().none { correctAnswers.contains(it) }

    fun createScreenState(
        question: SurveyQuestion,
        answer: APISurveyAnswer
    ): ScreenState {
        correctAnswers = question.selectedValues
        // An id is skipped if no option matches it, if more than one option matches it
        // (singleOrNull gives null), or if the matched label is null.
        val correctAnswerTexts = correctAnswers.mapNotNull { id ->
            question.rawOptions.singleOrNull { it.id == id }?.label
        }

        return when {
            hasAllCorrectAnswers(answer) -> ScreenState(
                title = application.getString(ResourceIds.quiz_result_correct_title),
                answerStatus = AnswerCorrectness.CORRECT,
                correctAnswers = emptyList()
            )

            // The plural form depends on the number of correct ids, not on how many labels were
            // found.
            hasNoCorrectAnswer(answer) -> ScreenState(
                title = application.resources.getQuantityString(
                    ActivityPlurals.quiz_result_incorrect_title, correctAnswers.size
                ),
                answerStatus = AnswerCorrectness.INCORRECT,
                correctAnswers = correctAnswerTexts
            )

            else -> ScreenState(
                title = application.resources.getQuantityString(
                    ActivityPlurals.quiz_result_partially_correct_title, correctAnswers.size
                ),
                answerStatus = AnswerCorrectness.PARTIALLY_CORRECT,
                correctAnswers = correctAnswerTexts
            )
        }

    }
}
