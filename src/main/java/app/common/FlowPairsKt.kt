/*
 * Merges two flows into pairs, emitting the latest value of each once both have emitted.
 */
package app.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal fun <T, U> combineToPairs(flow1: Flow<T>, flow2: Flow<U>): Flow<Pair<T, U>> =
    combine(flow1, flow2) { first, second ->
        first to second
    }
