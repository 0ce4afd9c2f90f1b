/*
 * Overlays locally added values on a source flow of lists. withEntry adds a timestamped Version to
 * a MutableStateFlow before running a block, and removes it again if the block throws or returns
 * Err. observeValues combines these local entries with the source list and keeps one value per
 * key. Each source value is stamped with khronos time on every emission.
 */
package app.common

import app.result.Err
import app.result.Result2
import app.util.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class FlowCache<Key, Value>(
    private val initialFlow: Flow<List<Value>>,
    private val keyBuilder: (Value) -> Key,
    private val khronos: TimeSource = TimeSource.SystemTimeSource,
) {
    private val entries = MutableStateFlow<List<Version<Key, Value>>>(emptyList())

    // Locally added entries are merged with the source; the newest entry per key wins.
    private fun combinedEntries() = initialFlow.map { values ->
        values.map {
            Version(
                key = keyBuilder(it),
                value = it,
                time = khronos.offsetDateTime()
            )
        }
    }.let { sourceEntries ->
        latestByKey(entries.combine(sourceEntries) { cE: List<Version<Key, Value>>, sE: List<Version<Key, Value>> -> cE + sE })
    }

    /**
     * Keeps the version with the latest time per key, so a local entry stamped 10:00 loses to a
     * source value re-stamped at 10:05 when the source emits again.
     */
    private fun latestByKey(flow: Flow<List<Version<Key, Value>>>) = flow.map { entries ->
        entries
            .groupBy { it.key }
            .values
            .map { it.maxBy { version -> version.time } }
    }

    // Adds the entry right away and removes it again if the block fails.
    suspend fun withEntry(value: Value, block: suspend () -> Result2<*, *>) {
        val entry = Version(key = keyBuilder(value), value = value)
        entries.value += entry
        val result = try {
            block()
        } catch (e: Throwable) {
            entries.value -= entry
            throw e
        }
        if (result is Err) {
            entries.value -= entry
        }
    }

    fun observeValues(): Flow<List<Value>> {
        return combinedEntries().map { entries -> entries.map { entry -> entry.value } }
    }
}
