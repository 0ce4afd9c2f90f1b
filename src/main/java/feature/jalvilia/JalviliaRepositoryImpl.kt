/*
 * Implements JalviliaRepository by passing network calls to JalviliaService and keeping the intro
 * flag in PreferenceKeys. Question and recipe fetches go straight through, while answers are first
 * wrapped into the nested body the service posts. The intro flag is written through introSeenState
 * and exposed as a StateFlow built once per instance.
 */
package feature.jalvilia

import app.prefs.PreferenceKeys
import app.prefs.stateFlow
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.feature.jalvilia.dto.BackendAnswerQuestion
import hr.vellenex.feature.jalvilia.dto.BackendAnswerQuestionBody
import hr.vellenex.feature.jalvilia.dto.BackendQuestionResponse
import hr.vellenex.feature.jalvilia.dto.BackendRecipe
import hr.vellenex.feature.jalvilia.dto.BackendUserAnswerBody
import kotlinx.coroutines.flow.StateFlow

class JalviliaRepositoryImpl(
    private val jalviliaService: JalviliaService,
    private val prefs: PreferenceKeys,
) : JalviliaRepository {

    override suspend fun fetchQuestion(): Result2<NetworkError, BackendQuestionResponse> =
        jalviliaService.fetchQuestion()

    override suspend fun answerQuestion(
        questionId: Int,
        answerIds: List<Int>
    ): Result2<NetworkError, BackendQuestionResponse> {
        // Each answer id becomes its own BackendUserAnswerBody, so ids [3, 7] for question 5 give
        // one BackendAnswerQuestion holding two entries. An empty list sends no entries.
        val body = BackendAnswerQuestionBody(
            BackendAnswerQuestion(
                questionId,
                answerIds.map { BackendUserAnswerBody(it) }
            )
        )
        return jalviliaService.answerQuestion(body)
    }

    override suspend fun fetchRecipe(recipeId: Int): Result2<NetworkError, BackendRecipe> =
        jalviliaService.fetchRecipe(recipeId)

    override fun markIntroSeen() {
        prefs.introSeenState().value = true
    }

    /**
     * Built once when the instance is created, so every caller of introSeenFlow gets the same
     * flow. It comes from the same preference that markIntroSeen writes.
     */
    private val introSeen = prefs.introSeenState().stateFlow()
    override fun introSeenFlow(): StateFlow<Boolean> = introSeen
}
