/*
 * Runs a question-and-answer quiz that ends in a list of recipes. Questions are kept as a stack in
 * questionStack: the last entry is the current question, and the entries below it are questions
 * already answered, so undo simply pops. uiState combines the stack with a loading flag into the
 * screen state. startQuiz clears the stack and fetches the first question. submitSelection sends
 * the top question's selected answers through loadNextQuestion, and applyOutcome then either
 * pushes the next question or emits a ShowRecipes event.
 */
package hr.vellenex.feature.jalvilia.questions

import android.content.Intent
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.feature.jalvilia.dto.BackendQuestion
import hr.vellenex.feature.jalvilia.dto.BackendSmallRecipe
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.recipe.Answer
import app.recipe.Question
import feature.jalvilia.JalviliaRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.toErr
import result.toOk
import questions.QuestionsScreenState

class QuestionsViewModel(
    private val jalviliaRepository: JalviliaRepository
) : QuestionsViewModelBase() {
    /**
     * The last element is the current question and holds the user's live selections. Earlier
     * entries keep their answered state so that undo can restore them.
     */
    private val questionStack = MutableStateFlow<List<Question>>(emptyList())
    /**
     * True only while submitSelection's request is running; startQuiz's first fetch does not set
     * it.
     */
    private val loading = MutableStateFlow(false)

    /**
     * With three questions on the stack, the index is 2. An empty stack gives 0 through
     * coerceAtLeast rather than -1.
     */
    override val uiState = combine(questionStack, loading) { stack, isLoading ->
        QuestionsScreenState(
            questions = stack,
            currentQuestionIndex = (stack.size - 1).coerceAtLeast(0),
            isAnswering = isLoading
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, QuestionsScreenState())

    /**
     * This flow has no replay, so a ShowRecipes emitted while nothing is collecting is not
     * delivered later.
     */
    override val events = MutableSharedFlow<QuestionEvent>()

    private fun currentQuestion(): Question? = questionStack.value.lastOrNull()

    /**
     * With previousAnswers, it answers the top question by sending its id and the answer ids.
     * Without them, it fetches the first question. An empty list, from a skipped question, still
     * goes through answerQuestion.
     */
    private suspend fun loadNextQuestion(
        previousAnswers: List<Answer>? = null
    ): Result2<NetworkError, QuestionOutcome> {
        val response = when {
            previousAnswers != null -> {
                // With an empty stack there is no question to answer, so this returns an error
                // without calling the backend.
                val question = currentQuestion()
                    ?: return toErr(UnknownError("Impossible to get next question"))
                jalviliaRepository.answerQuestion(question.id, previousAnswers.map { it.id })
            }
            else -> jalviliaRepository.fetchQuestion()
        }

        if (response is Err) return response

        val data = (response as Ok).value
        val activeQuestion = data.activeQuestion

        // An active question is checked first, so it wins if the response also carries results.
        return when {
            activeQuestion != null -> {
                activeQuestion.toQuestion()?.let { toOk(QuestionOutcome.NextQuestion(it)) }
                ?: toErr(UnknownError("Question is null"))
            }
            data.results != null -> {
                val recipes = data.results.map { it.recipe.toRecipeListItem() }
                toOk(QuestionOutcome.Results(recipes))
            }
            else -> toErr(UnknownError("Question is null"))
        }
    }

    /**
     * The first question replaces the whole stack. Later questions are appended, which keeps
     * answered questions below them for undo.
     */
    private fun applyOutcome(outcome: QuestionOutcome, isFirstQuestion: Boolean) {
        when (outcome) {
            is QuestionOutcome.NextQuestion -> {
                if (!isFirstQuestion) {
                    questionStack.update { it + outcome.question }
                } else {
                    questionStack.value = listOf(outcome.question)
                }
            }
            is QuestionOutcome.Results -> {
                // emit suspends, so it runs in its own coroutine; the stack is left unchanged when
                // results arrive.
                viewModelScope.launch {
                    events.emit(QuestionEvent.ShowRecipes(outcome.results))
                }
            }
        }
    }

    /**
     * Every mapped answer starts unselected, with null as its fourth argument.
     */
    private fun BackendQuestion.toQuestion(): Question {
        val mappedResponses = responses.map { response ->
            Answer(response.id, response.text, false, null)
        }
        val mappedType = when (type) {
            BackendQuestion.Type.SingleChoice -> Question.QuestionType2.SingleChoice
            BackendQuestion.Type.MultipleChoice -> Question.QuestionType2.MultipleChoice
        }
        return Question(
            id = id,
            title = text,
            skippable = skippable,
            answers = mappedResponses,
            type = mappedType
        )
    }

    /**
     * Uses the first image's path, or an empty string when there are no images or the path is
     * null.
     */
    private fun BackendSmallRecipe.toRecipeListItem(): RecipeListItem = RecipeListItem(
        recipeId = id,
        recipeName = name,
        recipeDescription = description,
        imageUrl = images.firstOrNull()?.path.orEmpty(),
        preparationTimeInMin = bakingTime
    )

    // Toggles the chosen answer; on single-choice questions every other answer is deselected.
    private fun updateAnswers(
        answers: List<Answer>,
        selectedAnswer: Answer,
        questionType: Question.QuestionType2
    ): List<Answer> = answers.map { answer ->
        answer.copy(
            isSelected = when {
                // For example, on a single-choice question with A selected, toggling B selects B
                // and clears A. Toggling A again clears it and leaves nothing selected. On
                // multiple choice, the other answers keep their state.
                selectedAnswer.id == answer.id -> !answer.isSelected
                questionType != Question.QuestionType2.SingleChoice -> answer.isSelected
                else -> false
            }
        )
    }.toList()

    /**
     * Only the last stack entry is replaced with an updated copy, so earlier questions keep their
     * selections. An empty stack makes this a no-op.
     */
    override fun toggleAnswer(answer: Answer) {
        val currentQuestion = currentQuestion() ?: return
        questionStack.update { stack ->
            stack
                .dropLast(1)
                .toMutableList()
                .apply {
                    add(
                        currentQuestion.copy(
                            answers = updateAnswers(
                                answers = currentQuestion.answers,
                                selectedAnswer = answer,
                                questionType = currentQuestion.type
                            )
                        )
                    )
                }
        }
    }

    /**
     * Popping makes the previous question current again, with its selections still set.
     */
    override fun undoLastAnswer() {
        if (questionStack.value.isNotEmpty()) {
            questionStack.update { it.dropLast(1) }
        }
    }

    /**
     * Leaves the loading flag and any running request untouched.
     */
    override fun clearQuestions() {
        questionStack.value = emptyList()
    }

    override fun submitSelection() {
        viewModelScope.launch {
            val question = currentQuestion() ?: return@launch
            val selectedAnswers = question.answers.filter { it.isSelected }
            // A non-skippable question needs at least one selection; a skippable one may be
            // submitted with none.
            if (!question.skippable && selectedAnswers.isEmpty()) return@launch

            // Wraps the request so that uiState reports isAnswering while it runs.
            loading.value = true
            val result = loadNextQuestion(previousAnswers = selectedAnswers)
            if (result is Err) {
                val error = result.error
                // Only NetworkError values are shown. The stack stays as it was, so the same
                // selection can be submitted again.
                if (error is NetworkError) showNetworkError(error, false)
            }
            if (result is Ok) applyOutcome(result.value, isFirstQuestion = false)
            loading.value = false
        }
    }

    override fun startQuiz() {
        viewModelScope.launch {
            // Cleared first so a restarted quiz does not show old questions while the first one
            // loads.
            questionStack.value = emptyList()
            val result = loadNextQuestion()
            if (result is Err) {
                // A failed first fetch closes with code 1 and puts the error's description under
                // the "error" extra.
                close(1, Intent().putExtra("error", result.error.describeError()))
            }
            if (result is Ok) applyOutcome(result.value, isFirstQuestion = true)
        }
    }

    /**
     * Result of one backend step: either the next question to push or the final recipe list.
     */
    sealed interface QuestionOutcome {
        data class NextQuestion(val question: Question) : QuestionOutcome
        data class Results(val results: List<RecipeListItem>) : QuestionOutcome
    }
}
