/*
 * Declares the feature's data operations: a question-and-answer exchange and recipe lookups that
 * return NetworkError on the failure side of Result2, plus an intro-seen flag.
 */
package feature.jalvilia

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.feature.jalvilia.dto.BackendQuestionResponse
import hr.vellenex.feature.jalvilia.dto.BackendRecipe
import kotlinx.coroutines.flow.StateFlow

interface JalviliaRepository {
    /**
     * Several answer ids can be sent for one question, and the reply has the same type as
     * fetchQuestion.
     */
    suspend fun answerQuestion(questionId: Int, answerIds: List<Int>): Result2<NetworkError, BackendQuestionResponse>
    suspend fun fetchRecipe(recipeId: Int): Result2<NetworkError, BackendRecipe>
    suspend fun fetchQuestion(): Result2<NetworkError, BackendQuestionResponse>
    fun markIntroSeen()
    fun introSeenFlow(): StateFlow<Boolean>
}
