/*
 * Decodes a string into T using this Json instance's configuration and the given deserializer.
 */
package parsing

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

fun <T> Json.decode(deserializer: DeserializationStrategy<T>, string: String): T =
    decodeFromString(deserializer, string)
