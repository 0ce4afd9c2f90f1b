/*
 * Stores one object of type T as a JSON string under a single key, encoding and decoding with the
 * supplied Json instance and a serializer looked up from the class.
 */
package app.prefs

import android.content.SharedPreferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import timber.log.Timber

/**
 * JSON preference
 *
 * @param keyName Name of the key preference
 * @param defaultValue Default value of the preference
 * @param prefs Shared preference object to access the value
 * @param jsonSerializer Json serializer
 */
class JsonPreference<T : Any>(private val keyName: String,
                            private val defaultValue: T?,
                            prefs: SharedPreferences,
                            private val jsonSerializer: Json,
                            private val type: Class<T>
): BasePreference<T?>(prefs) {

    /**
     * Looked up once from the Class, so a type with no serializer fails when the preference is
     * built.
     */
    private val serializer: KSerializer<Any> = serializer(type)

    override val key: String = keyName

    override var value: T?
        get() {
            val jsonData = preferences().getString(key, null) ?: return defaultValue
            return try {
                // SerializationException extends IllegalArgumentException, so malformed or
                // mismatched JSON is logged and the default is returned; the stored string is left
                // as it is.
                jsonSerializer.decodeFromString(serializer, jsonData) as T
            } catch (e: IllegalArgumentException) {
                Timber.e(
                    e,
                    "Json string could not converted back to type \"${type.canonicalName}\" "
                )
                defaultValue
            }
        }
        set(value) {
            // Null, or a value that fails to encode, writes a null string, which removes the key,
            // so the next read yields defaultValue.
            val newJsonData = if (value != null) {
                try {
                    jsonSerializer.encodeToString(
                        serializer,
                        value
                    )
                } catch (e: SerializationException) {
                    Timber.e(
                        e,
                        "Value of type \"${type.canonicalName}\" could not converted to Json"
                    )
                    null
                }
            } else null
            val editor = preferences().edit()
            editor.putString(key, newJsonData)
            editor.apply()
        }

    companion object

}
