/*
 * Relays answers and network errors to collectors through two hot flows; they are exposed
 * read-only, so only emitAnswer and emitError can publish.
 */
package questionnaire

import hr.vellenex.core.errors.NetworkError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class QuestionEventBus {
    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the value, and
     * values emitted while nobody collects are dropped.
     */
    private val _answerEvents = MutableSharedFlow<Answer>()
    private val _errorEvents = MutableSharedFlow<NetworkError>()

    val answerEvents: SharedFlow<Answer> = _answerEvents.asSharedFlow()
    val errorEvents: SharedFlow<NetworkError> = _errorEvents.asSharedFlow()

    suspend fun emitAnswer(data: Answer) {
        _answerEvents.emit(data)
    }

    suspend fun emitError(data: NetworkError) {
        _errorEvents.emit(data)
    }
}
