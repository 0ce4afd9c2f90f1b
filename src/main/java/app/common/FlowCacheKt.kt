/*
 * Wraps a list flow in a FlowCache using system time.
 */
package app.common

import kotlinx.coroutines.flow.Flow

fun <Key, Value> Flow<List<Value>>.cacheFlow(keyBuilder: (Value) -> Key): FlowCache<Key, Value> =
    FlowCache(this, keyBuilder)
