/*
 * Builds the item list for a campaign results screen by pairing a ResultsState with the user's own
 * Mate. Init starts one coroutine that loads the Mate into mateData. When showAudience is set, it
 * starts a second coroutine that loads the campaign audience, turns the answered questions into
 * QuestionResult values and stores a state. Otherwise the state is stored right away. Both paths
 * post to mergedResults: updateState maps the new state with the current Mate, and the mateData
 * source maps the new Mate with the current state, so whichever arrives later yields a list with
 * both.
 */
package answers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mate.data.MateRepository
import app.profile.BaseViewModel
import resources.R
import app.result.Err
import app.result.Ok
import app.wallet3.SurveyRepository
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.survey.QuestionType
import hr.vellenex.core.remotemodels.survey.SurveyQuestionWithResult
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import errorhandling.showError
import survey.options.getFirstOptionText
import survey.options.getFirstOptionValue
import survey.options.getLastOptionText
import survey.options.getLastOptionValue

class CampaignResultsViewModel(
    private val applicationContext: Context,
    private val campaignId: String,
    private val adminMessage: String,
    private val mateService: MateRepository,
    private val pulseRepository: SurveyRepository,
    showAudience: Boolean,
    isAnonymous: Boolean,
) : BaseViewModel() {

    /**
     * Last stored state, null until updateState runs; while it is null, a Mate that arrives is
     * kept but no list is posted.
     */
    private var state: ResultsState? = null

    private val mateData = MutableLiveData<Mate>()
    private val mergedResults = MediatorLiveData<List<AudienceItem>>()
    val results: LiveData<List<AudienceItem>> = mergedResults

    init {
        // Remaps the stored state whenever a Mate arrives; with no state yet it does nothing, and
        // updateState picks the Mate up later.
        mergedResults.addSource(mateData) { mate ->
            state?.let {
                mergedResults.postValue(
                    AnswerScreenStateMapper.toListItems(it, mate)
                )
            }
        }
        viewModelScope.launch {
            val response = mateService.getOwnMate()
            // On Err, mateData is never filled, so every list is mapped with a null Mate.
            if (response is Err) {
                showError(response.error)
            }
            if (response is Ok) {
                mateData.postValue(response.value.mate)
            }
        }
        if(showAudience) {
            viewModelScope.launch {
                val response = pulseRepository.getCampaignAudience(campaignId)
                if (response is Ok) {
                    val audience = response.value
                    val results = mutableListOf<QuestionResult>()
                    // Only questions with a non-null answer are kept; buildQuestionResult can
                    // still drop some, so results may be empty even when questions exist.
                    audience.questions?.let {
                        questionsAudience ->
                        questionsAudience.filter { it.answer != null }
                            .mapNotNull {
                                buildQuestionResult(it)
                            }.let { results.addAll(it) }
                    }
                    // An empty result list falls back to WithoutAnswer, keeping the caller's
                    // isAnonymous and admin message.
                    if(results.isNotEmpty()) {
                        val audienceTotal = audience.stats.total
                        val userTotal = audience.stats.completed
                        val surveyConfig = audience.survey
                        // The survey's thank text replaces the admin message as the title when the
                        // survey config provides one.
                        val title = surveyConfig?.thank ?: adminMessage
                        // For example, completed 5 of total 12 picks the counted string with 5 and
                        // 12; completed 1 or 0 picks the single-user string.
                        val description = if(userTotal > 1) {
                            applicationContext.getString(R.string.cz_results_participation_mate, userTotal, audienceTotal)
                        } else applicationContext.getString(R.string.cz_results_participation_user)
                        updateState(
                            ResultsState.WithAnswer(
                                adminMessage = title,
                                isAnonymous = isAnonymous,
                                descriptionMessage = description,
                                questionsAudience = results
                            )
                        )
                    } else updateState(
                        ResultsState.WithoutAnswer(adminMessage = adminMessage, isAnonymous = isAnonymous)
                    )
                }
                // A failed audience load shows WithoutAnswer with isAnonymous forced to true,
                // whatever the constructor received.
                if (response is Err) {
                    updateState(
                        ResultsState.WithoutAnswer(
                            adminMessage = adminMessage,
                            isAnonymous = true
                        )
                    )
                }
            }
        } else {
            // No audience request is made; the state is stored synchronously, so the Mate is
            // usually still missing and the list is posted again once it arrives.
            updateState(
                ResultsState.WithoutAnswer(adminMessage = adminMessage, isAnonymous = isAnonymous)
            )
        }
    }

    /**
     * Maps one answered question to a result, or to null for FREE_FORM and for scale questions
     * that lack an audience average; null entries are dropped by mapNotNull in the caller.
     */
    private fun buildQuestionResult(
        questionWithResult: SurveyQuestionWithResult,
    ): QuestionResult? {
        val questionTitle = questionWithResult.label
        // Counts as skipped when the user's answer has no raw selected options, even though the
        // answer object itself exists.
        val isQuestionSkipped = questionWithResult.answer?.rawSelectedOptions.isNullOrEmpty()
        val totalAnswer = questionWithResult.audience.total?.count ?: 0
        // Choice labels and the percentages below both come from the drillDown list in the same
        // order, so index i of each refers to the same choice.
        val answers = questionWithResult.audience.drillDown?.map { it.value } ?: emptyList()
        return when(questionWithResult.questionType) {
            QuestionType.SINGLE_PICK, QuestionType.MULTI_PICK, QuestionType.QUIZ -> {
                // divisor for the percentages, never below one
                val percentBase = questionWithResult.audience.total?.count?.takeIf { it > 0 } ?: 1
                val audiencePartialResults = questionWithResult.selectedOptionIds
                // Each count is taken as a share of percentBase, e.g. count 3 of 8 gives 37.5,
                // which roundToInt turns into 38.
                val audiencePercentResults = questionWithResult.audience.drillDown?.map {
                    (it.count * 100f / percentBase).roundToInt()
                } ?: emptyList()
                // Labels of the options the user answered, with null labels dropped; stays null
                // when answeredOptions is null.
                val choices = questionWithResult.answeredOptions?.mapNotNull { it.label }
                QuestionResult.Pick(
                    questionTitle = questionTitle,
                    totalAnswer = totalAnswer,
                    isQuestionSkipped = isQuestionSkipped,
                    choices = answers,
                    correctChoices = audiencePartialResults,
                    percentPerChoice = audiencePercentResults,
                    userChoices = choices
                )
            }
            QuestionType.SCALE, QuestionType.ENPS -> {
                // Without an audience average the whole question is dropped by returning null.
                val averageValue = questionWithResult.audience.total?.value ?: return null
                // The scale bounds and end labels come from the first and last raw options; the
                // last value is passed on as scaleNumber.
                val minValue = questionWithResult.rawOptions.getFirstOptionValue()
                val maxValue = questionWithResult.rawOptions.getLastOptionValue()
                val labelStart = questionWithResult.rawOptions.getFirstOptionText()
                val labelEnd = questionWithResult.rawOptions.getLastOptionText()
                QuestionResult.Scale(
                    questionTitle = questionTitle,
                    totalAnswer = totalAnswer,
                    isQuestionSkipped = isQuestionSkipped,
                    minScale = minValue,
                    scaleNumber = maxValue,
                    labelStart = labelStart,
                    labelEnd = labelEnd,
                    userValue = questionWithResult.answeredOptions?.firstOrNull()?.value,
                    audienceValue = averageValue
                )
            }
            QuestionType.FREE_FORM -> null
        }
    }

    /**
     * Stores the state before posting, so a Mate arriving later remaps this state; a null value
     * clears the state and posts nothing.
     */
    private fun updateState(value: ResultsState?) {
        state = value
        value?.let {
            mergedResults.postValue(
                AnswerScreenStateMapper.toListItems(value, mateData.value)
            )
        }
    }

    /**
     * WithoutAnswer carries only the title and anonymity flag; WithAnswer adds the participation
     * text and the question results.
     */
    sealed class ResultsState {
        abstract val adminMessage: String
        abstract val isAnonymous: Boolean
        data class WithoutAnswer(
            override val adminMessage: String,
            override val isAnonymous: Boolean,
        ): ResultsState()
        data class WithAnswer(
            override val adminMessage: String,
            override val isAnonymous: Boolean,
            val descriptionMessage: String, // participation text, with counts when the user total is above one
            val questionsAudience: List<QuestionResult>
        ): ResultsState()
    }
}
