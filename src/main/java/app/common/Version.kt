/*
 * Pairs a key and value with a time, defaulting to now.
 */
package app.common

import java.time.OffsetDateTime

data class Version<Key, Value>(val key: Key, val value: Value, val time: OffsetDateTime = OffsetDateTime.now())
