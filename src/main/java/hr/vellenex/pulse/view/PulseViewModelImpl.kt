/*
 * Runs a survey screen that shows one question at a time. It loads a survey result by campaign id
 * or survey id, publishes it in surveyResultState, and then either resumes at the last answered
 * question or goes straight to the end screen. Answers arrive on the QuestionEventBus, are matched
 * to the current question, converted to APISurveyAnswer and submitted, and the repository's reply
 * names the next question, kept in pendingQuestion. onDismissed turns pendingQuestion into a
 * Survey screen state or the end-of-survey state, while questionHistory records visited questions
 * so back navigation can pop them. currentQuestionIndex, pendingQuestion, questionHistory and
 * finished are mutable state shared by coroutines launched in viewModelScope.
 */
package hr.vellenex.pulse.view

import android.content.res.Resources
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import app.common.isTrue
import app.logging.Logger
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion
import hr.vellenex.core.remotemodels.survey.SurveyResult
import hr.vellenex.core.remotemodels.survey.SurveyStatus
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import questionnaire.Answer
import questionnaire.QuestionEventBus
import app.wallet3.SurveyRepository

/**
 * campaignId wins when both ids are given, and with neither set loadSurvey loads nothing.
 */
class PulseViewModelImpl(
    private val resource: Resources,
    private val campaignId: String?,
    private val surveyId: String?,
    private val lastSurveyAnswerCache: QuestionEventBus,
    private val pulseRepository: SurveyRepository
) : PulseViewModel() {

    /**
     * Assigned in loadSurvey, directly from campaignId before the repository call or from a
     * successful survey-id result, and read by submitAnswer and emitSurveyFinished, so those must
     * only run after a load.
     */
    private lateinit var _campaignId: String

    /**
     * Null until loadSurvey succeeds. setCurrentAnswer changes its question entries in place
     * rather than assigning a new value, so answering does not make this StateFlow emit again.
     */
    val surveyResultState = MutableStateFlow<SurveyResult?>(null)

    override val screenState = MutableStateFlow<PulseSurveyState>(PulseSurveyState.Dismissed)

    override val effects = MutableSharedFlow<PulseEffect>()

    override val uiState = MutableSharedFlow<UiState>()

    /**
     * -1 means no question is current. handleSurveyResult, onDismissed and goToPreviousQuestion
     * rewrite it from a question's position instead of counting.
     */
    private var currentQuestionIndex = -1
    /**
     * Stack of questions answered in this session. Whether it is empty decides whether Previous is
     * enabled and whether back steps to a question or shows the warning.
     */
    private val questionHistory = ArrayDeque<SurveyQuestion>()
    /**
     * Set to true only in emitSurveyFinished and never reset.
     */
    private var finished: Boolean = false

    /**
     * The question the next onDismissed will show, where null means the survey ends instead.
     */
    private var pendingQuestion: SurveyQuestion? = null

    /**
     * Two coroutines start here: one reacts to every loaded survey result, and the other checks
     * consent before loading.
     */
    init {
        viewModelScope.launch {
            screenState.emit(PulseSurveyState.Dismissed)

            // collectLatest cancels handling of an earlier result when a newer one arrives.
            // pendingQuestion is set before handleSurveyResult because onDismissed reads
            // it to choose the question to show.
            surveyResultState.filterNotNull().collectLatest {
                pendingQuestion = it.next.getQuestionWithAnswer()
                handleSurveyResult(it)
            }
        }

        viewModelScope.launch {
            // Without accepted ENGAGEMENT_SOCIAL consent the screen closes, and neither loading
            // nor answer observation starts.
            if (!cgpsService.hasCgpsAccepted(CgpsType.ENGAGEMENT_SOCIAL)) {
                close()
                return@launch
            }
            // loadSurvey, including its emit, finishes before answers are observed, and
            // observeAnswers then stays suspended in collect for as long as answerEvents keeps
            // running.
            loadSurvey()
            observeAnswers()
        }
    }

    private suspend fun loadSurvey() {
        if (campaignId != null) {
            _campaignId = campaignId

            // Any repository error emits LeaveState, and a successful result goes to
            // surveyResultState, which triggers the collector in init.
            when (val campaignResult = pulseRepository.getCampaignResult(campaignId)) {
                is Ok -> surveyResultState.emit(campaignResult.value)
                is Err -> uiState.emit(UiState.LeaveState)
            }
        } else if (surveyId != null) {
            when (val surveyResult = pulseRepository.getSurveyResult(surveyId)) {
                is Ok -> {
                    // In the survey-id path the campaign id is only known from the result, so it
                    // is stored before the result is emitted.
                    _campaignId = surveyResult.value.campaignId
                    surveyResultState.emit(surveyResult.value)
                }

                is Err -> uiState.emit(UiState.LeaveState)
            }
        }
    }

    private suspend fun observeAnswers() {
        lastSurveyAnswerCache.answerEvents.collect { answer ->
            val currentSurveyResult = surveyResultState.value ?: return@collect

            // An answer is only accepted when its questionId matches the questionId of the question at
            // currentQuestionIndex. While the index is -1, getOrNull returns null and every answer
            // is dropped.
            val question = currentSurveyResult.questions
                .getOrNull(currentQuestionIndex)
                ?.takeIf { it.questionId == answer.questionId }
                ?: return@collect

            // Each Answer subtype maps to one APISurveyAnswer factory, and Skipped is still
            // submitted, as an empty answer.
            val apiAnswer = when (answer) {
                is Answer.FreeForm -> APISurveyAnswer.ofComment(answer.data)
                is Answer.Scale -> APISurveyAnswer.ofOptionId(answer.optionId, answer.comment)
                is Answer.MultiPick -> APISurveyAnswer.ofOptionIds(
                    answer.optionIds,
                    answer.comment
                )

                is Answer.SinglePick -> APISurveyAnswer.ofSelectedOption(
                    answer.optionId,
                    answer.comment
                )

                is Answer.Skipped -> APISurveyAnswer.empty()
            }

            // submitAnswer launches its own coroutine, so collection continues without waiting for
            // the server reply.
            submitAnswer(_campaignId, question, apiAnswer)
        }
    }

    private fun showQuestion(
        question: SurveyQuestion,
        questionIndex: Int,
        isNext: Boolean
    ) {
        viewModelScope.launch {
            // Worked example: questionIndex 2 with 5 questions gives title arguments 3 and 5,
            // progress 3/5 = 0.6 and isLastQuestion false, while index 4 gives isLastQuestion
            // true.
            val totalQuestions = surveyResultState.value?.questions?.size ?: 0
            val title =
                resource.getString(
                    StringResources.questionProgress,
                    questionIndex + 1,
                    totalQuestions
                )

            val surveyQuestion = MelvoVel.create(question)
            // Previous is offered only once at least one question has been pushed to history.
            val isPreviousEnabled = questionHistory.isNotEmpty()
            val isLastQuestion = questionIndex == (totalQuestions - 1)
            val progress =
                (questionIndex.toFloat() + 1) / totalQuestions
            // Driven by a non-empty survey intro, the same condition the end screen uses for
            // displayInformationIcon.
            val hasInformation =
                surveyResultState.value?.survey?.intro?.isNotEmpty().isTrue()

            screenState.emit(
                PulseSurveyState.Survey(
                    title,
                    isNext,
                    hasInformation,
                    surveyQuestion,
                    isPreviousEnabled,
                    isLastQuestion,
                    progress
                )
            )
        }
    }

    private fun submitAnswer(
        campaignId: String,
        question: SurveyQuestion,
        answer: APISurveyAnswer
    ) {
        viewModelScope.launch {
            when (val submittedAnswer = pulseRepository.submitSurveyAnswer(
                campaignId = campaignId,
                questionId = question.questionId,
                answer = answer
            )) {
                is Ok -> {
                    val surveyAnswer = submittedAnswer.value
                    // This is read before setCurrentAnswer, which sets the answer on the entry at
                    // currentQuestionIndex, so it reflects the question as it was before this
                    // submission.
                    val shouldShowNextQuestion = question.getAnswer() != null

                    // Writes the server's answer into the entry at currentQuestionIndex, the same
                    // index observeAnswers matched this answer against.
                    setCurrentAnswer(surveyAnswer)
                    // A null here makes the next onDismissed end the survey instead of
                    // showing a question.
                    pendingQuestion = surveyAnswer.next?.getQuestionWithAnswer()

                    surveyResultState.value?.let {
                        // The entry is pushed only when findQuestion returns one. goToPreviousQuestion pops
                        // the most recent entry.
                        it.findQuestion(question.questionId)?.also { previousQuestion ->
                            questionHistory.add(previousQuestion)
                        }
                    }

                    // The correct-option screen appears only for a question that has a correct
                    // option and had no answer before this submission. A re-answered question, or
                    // one without a correct option, goes straight to onDismissed, which shows
                    // pendingQuestion or ends the survey.
                    if (question.hasCorrectOption() && !shouldShowNextQuestion) {
                        screenState.emit(
                            PulseSurveyState.DisplaySurveyAnswer(
                                question,
                                answer
                            )
                        )
                    } else {
                        onDismissed()
                    }
                }

                is Err -> lastSurveyAnswerCache.emitError(submittedAnswer.error)
            }
        }
    }

    private suspend fun handleSurveyResult(surveyResult: SurveyResult) {
        // INACTIVE leaves, COMPLETED goes to the end screen, and any other status is treated as in
        // progress.
        if (surveyResult.status == SurveyStatus.INACTIVE) {
            uiState.emit(UiState.LeaveState)
            return
        } else if (surveyResult.status != SurveyStatus.COMPLETED) {
            // Resumes at the last question that has an answer, or at -1 when there is none.
            currentQuestionIndex = findLastAnsweredIndex(surveyResult.questions)
            // The survey's anonymous flag picks which of the two header states is emitted.
            uiState.emit(if (surveyResult.survey.isAnonymous) UiState.SeeNoEvilState else UiState.EyesState)
            // Shows pendingQuestion, which the collector set just before calling this method.
            onDismissed()
        } else {
            // Example: with 5 questions the index becomes 4, the last question.
            currentQuestionIndex = surveyResult.questions.size - 1
            emitSurveyFinished()
        }
    }

    private fun findLastAnsweredIndex(questions: List<SurveyQuestion>): Int =
        questions.indexOfLast { it.getAnswer() != null }


    /**
     * Changes the question object in place and emits nothing, so observers only see the answer
     * through later reads.
     */
    private fun setCurrentAnswer(answer: SurveyAnswer) {
        surveyResultState.value
            ?.questions
            ?.get(currentQuestionIndex)
            ?.setAnswer(answer)
    }

    private fun emitSurveyFinished() {
        viewModelScope.launch {
            val surveyResult = surveyResultState.value ?: return@launch
            // Set before emitting so that onBackPressed closes instead of navigating.
            finished = true
            Logger.logEvent("finished_pulse")
            // adminMessage falls back to an empty string when the survey has no thank message.
            screenState.emit(
                PulseSurveyState.EndOfSurvey(
                    _campaignId,
                    adminMessage = surveyResult.survey.thank ?: "",
                    showAudience = surveyResult.survey.isShowPreviewEnable,
                    isAnonymous = surveyResult.survey.isAnonymous,
                    displayInformationIcon = !surveyResult.survey.intro.isNullOrEmpty()
                )
            )
        }
    }

    override fun onInformationClicked() {
        viewModelScope.launch {
            val surveyResult = surveyResultState.value ?: return@launch
            // No effect is emitted when the intro is null.
            surveyResult.survey.intro?.let { info ->
                effects.emit(
                    PulseEffect.ShowPulseInformation(
                        PulseInformationExtra(
                            surveyResult.survey.name,
                            info,
                            if (surveyResult.status == SurveyStatus.COMPLETED) StringResources.informationCompleted else StringResources.informationActive,
                        )
                    )
                )
            }
        }
    }

    override fun onPrimaryClicked() {
        val surveyResult = surveyResultState.value
        // Abandonment is logged for every status except INACTIVE, including when no result is
        // loaded, and the screen then always closes.
        if (surveyResult?.status != SurveyStatus.INACTIVE)
            Logger.logEvent("abandoned_pulse")
        close()
    }

    override fun onSecondaryClicked() {
        viewModelScope.launch {
            // This only asks the view to show the warning and does not close the screen.
            uiState.emit(UiState.WarningState)
        }
    }

    /**
     * Called by the view and, internally, after a submission or on resume, and it is the only
     * place that moves the survey forward.
     */
    override fun onDismissed() {
        val surveyResult = surveyResultState.value
        val question = pendingQuestion
        if (surveyResult != null && question != null) {
            // The index is looked up with indexOfQuestion rather than incremented, so it always
            // follows whichever question is pending.
            currentQuestionIndex = surveyResult.indexOfQuestion(question)
            showQuestion(question, currentQuestionIndex, true)
        } else {
            emitSurveyFinished()
        }
    }

    @VisibleForTesting
    fun goToPreviousQuestion() {
        // With no result loaded nothing happens, not even the warning log.
        surveyResultState.value?.let {
            if (questionHistory.isEmpty()) {
                Logger.logWarning("Action previous question is impossible, it's already first question")
                return
            }

            // The popped question is shown with isNext false. pendingQuestion is left as it was,
            // so the next onDismissed goes to the question the server named last.
            val question = questionHistory
                .removeLast()

            currentQuestionIndex = it.indexOfQuestion(question)

            showQuestion(question, currentQuestionIndex, false)
        }
    }

    override fun onBackPressed() {
        // Before the end, back steps through history or shows the warning when history is empty;
        // after the end, back closes the screen.
        if (!finished) {
            if (questionHistory.isNotEmpty()) {
                goToPreviousQuestion()
            } else {
                onSecondaryClicked()
            }
        } else {
            close()
        }
    }

}
