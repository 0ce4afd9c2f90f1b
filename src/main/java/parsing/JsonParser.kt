package parsing

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** The app's kotlinx Json configuration, as the remote key values read it. */
typealias JsonParser = Json

fun <T> Json.decode(deserializer: DeserializationStrategy<T>, string: String): T =
    decodeFromString(deserializer, string)
