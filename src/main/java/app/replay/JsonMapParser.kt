/*
 * Copies a JSONObject into a map that keeps key order, skipping any key whose value
 * JsonValueReader returns as null.
 */
package app.replay

import org.json.JSONObject

internal object JsonMapParser {
    fun parseStringMap(json: JSONObject) =
        linkedMapOf<String, String>().also { map ->
            json.keys().forEach { key ->
                JsonValueReader.getStringValue(key, json)?.let { map[key] = it }
            }
        }
}
