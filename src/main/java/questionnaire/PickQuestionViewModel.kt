/*
 * Keeps the chosen option ids for one pick question, restores them from a saved answer, and turns
 * them into option rows and an answer of the matching kind. A saved answer reaches
 * selectedOptionIds through selectedAnswerLiveData, which feeds itemsMediatorLiveData. User taps
 * go through toggleItem, which edits the same list and republishes the rows directly.
 * getAnswerEditor reads that list to build the submitted answer.
 */
package questionnaire

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import app.resources2.StringResources
import app.wallet3.UserSessionManager
import hr.vellenex.pulse.view.questions.MelvoVel
import hr.vellenex.pulse.view.questions.MelvoVel.PickQuestion.PickMode
import questionnaire.Answer
import questionnaire.QuestionEventBus
import questionnaire.SurveyQuestionViewModel

class PickQuestionViewModel(
    private val application: Application,
    val userRepository: UserSessionManager,
    lastSurveyAnswerCache: QuestionEventBus,
    question: MelvoVel,
    private val lastQuestion: Boolean
) : SurveyQuestionViewModel(lastSurveyAnswerCache, application, question, lastQuestion) {

    // Inside initializers, `question` is the constructor parameter; `this.question` is this property.
    val question: MelvoVel.PickQuestion = question as MelvoVel.PickQuestion

    /**
     * This list is the only record of the selection; SINGLE mode keeps at most one id here, the
     * other modes any number.
     */
    private val selectedOptionIds = mutableListOf<String>()

    // The saved answer last restored, so a restarted collection does not restore it again.
    private var lastRestoredAnswer: Any? = null

    /**
     * As a MediatorLiveData source, the answer flow is only collected while itemsLiveData has an
     * active observer.
     */
    private val selectedAnswerLiveData = MediatorLiveData<Answer>().also { mediatorLiveData ->
        mediatorLiveData.addSource(answerFlow.asLiveData()) {
            if (it == lastRestoredAnswer) return@addSource
            lastRestoredAnswer = it
            // A null answer, or one without options, returns before the clear below, so the
            // current selection is kept.
            val options = it?.rawSelectedOptions ?: return@addSource
            selectedOptionIds.clear()

            when (this.question.type) {
                PickMode.MULTI,
                PickMode.QUIZ -> {
                    val optionIds = options.map { option -> option.questionOptionId }
                    selectedOptionIds.addAll(optionIds)
                    mediatorLiveData.postValue(Answer.MultiPick(question.surveyQuestion.questionId, optionIds))
                }
                PickMode.SINGLE -> {
                    // Only the first saved option is kept; with no options, the selection stays
                    // cleared and nothing is posted.
                    val firstOptionId = options.firstOrNull()?.questionOptionId ?: return@addSource
                    selectedOptionIds.add(firstOptionId)
                    mediatorLiveData.postValue(Answer.SinglePick(question.surveyQuestion.questionId, firstOptionId))
                }
            }
        }
    }


    /**
     * Tapping a SINGLE row replaces the selection, and tapping any other row flips its membership;
     * e.g. with [a], tapping b in MULTI gives [a, b], while in SINGLE it gives [b].
     */
    fun toggleItem(item: PickItem) {
        when (item) {
            is PickItem.SinglePickItem -> {
                selectedOptionIds.clear()
                selectedOptionIds.add(item.id)
            }
            else -> {
                if (selectedOptionIds.contains(item.id))
                    selectedOptionIds.remove(item.id)
                else
                    selectedOptionIds.add(item.id)
            }
        }

        questionState.value = questionState.value?.copy(canSubmit = selectedOptionIds.isNotEmpty())
        // Called without lockedItems, so quiz rows rebuilt after a tap are unlocked, unlike the
        // rows built after a restore.
        refreshItems()
    }


    override fun getAnswerEditor(): Answer? {
        if (selectedOptionIds.isEmpty()) return null
        return when (question.type) {
            PickMode.MULTI,
            PickMode.QUIZ -> Answer.MultiPick(melvoVel.surveyQuestion.questionId, selectedOptionIds.toList())
            // Index 0 exists here because the list was checked non-empty above and SINGLE mode
            // keeps one id.
            PickMode.SINGLE -> Answer.SinglePick(melvoVel.surveyQuestion.questionId, selectedOptionIds[0])
        }
    }

    fun getActionLabel() = when {
        question.type == PickMode.SINGLE -> application.getString(StringResources.singlePickActionLabel)
        question.hasQuizAnswer() -> application.getString(StringResources.quizActionLabel)
        else -> application.getString(StringResources.defaultPickActionLabel)
    }

    /**
     * Quiz rows rebuilt after a restored answer are marked locked.
     */
    private val itemsMediatorLiveData = MediatorLiveData<List<PickItem>>().also { mediatorLiveData ->
        mediatorLiveData.addSource(selectedAnswerLiveData) { refreshItems(this.question.type == PickMode.QUIZ) }
    }

    val itemsLiveData: LiveData<List<PickItem>> = itemsMediatorLiveData

    /**
     * This block must follow the itemsMediatorLiveData declaration, because refreshItems posts to
     * it and property initializers run in order.
     */
    init {
        refreshItems()
    }

    private fun refreshItems(lockedItems: Boolean = false) {
        val pickItems = when (question.type) {
            PickMode.MULTI -> question.surveyQuestion.rawOptions.map {
                PickItem.MultiPickItem(it.id, it.label ?: "", selectedOptionIds.contains(it.id))
            }
            PickMode.SINGLE -> question.surveyQuestion.rawOptions.map {
                PickItem.SinglePickItem(it.id, it.label ?: "", selectedOptionIds.contains(it.id))
            }
            PickMode.QUIZ -> question.surveyQuestion.rawOptions.map {
                PickItem.QuizPickItem(
                    it.id, it.label ?: "", selectedOptionIds.contains(it.id), it.isCorrect ?: false,
                    lockedItems, userRepository.getUser()
                )
            }
        }
        // postValue delivers later on the main thread, so observers may see only the latest of
        // several quick refreshes.
        itemsMediatorLiveData.postValue(pickItems)
    }


    /**
     * Questions without a quiz answer always enable validation; otherwise a non-empty comment is
     * required.
     */
    fun isValidateEnabled(): Boolean {
        return if (!question.hasQuizAnswer()) true
        else commentFlow.value.isNotEmpty();
    }

    fun isSkipAllowed(): Boolean = question.surveyQuestion.isOptional && !question.hasQuizAnswer()

}
