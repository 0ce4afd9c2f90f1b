/*
 * Reads remote-config entries keyed by RemoteKey and turns JSON-valued entries into typed objects.
 * getObject looks up a serializer for the requested class, then decodeObject fetches the raw
 * string and decodes it with the injected Json. values exposes each key's default, not fetched
 * values.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.KSerializer
import app.logging.TaggedLogger
import lookup.SerializerLookup
import kotlinx.serialization.json.Json
import parsing.decode

class FirebaseRemoteKeyValues(
    private val remoteConfig: FirebaseRemoteConfig,
    private val json: Json,
    private val logger: TaggedLogger,
) : RemoteKeyValues {

    /**
     * Built once at construction from the enum defaults, so it never reflects values fetched
     * later.
     */
    override val values: Map<String, Any> = RemoteKey.entries.associate { it.key to it.defaultValue }

    override fun <T> getObject(remoteKey: RemoteKey, clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        val serializer = SerializerLookup.serializerFor(clazz) as KSerializer<T>
        return decodeObject(remoteKey, serializer)
    }

    private fun <T> decodeObject(remoteKey: RemoteKey, serializer: KSerializer<T>): T? {
        var result: T? = null
        // Any failure in fetching or decoding is logged at debug level with the key, and the
        // method returns null instead of throwing.
        try {
            val string = getString(remoteKey)
            // An empty value or the empty placeholder means nothing is configured
            if (string.isNotEmpty() && string != " { } ") {
                result = json.decode(serializer, string)
            }
        } catch (e: Exception) {
            logger.debug(
                message = "remote_config_object_value_exception",
                throwable = e,
                attributes = mapOf("remote_config_object_value_key" to remoteKey.key),
            )
        }
        return result
    }

    fun getString(remoteKey: RemoteKey): String = remoteConfig.getString(remoteKey.key)

    private companion object
}
