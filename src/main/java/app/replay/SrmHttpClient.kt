/*
 * Talks to the SRM service over HTTP. checkResourcesExist posts a JSON payload of a code header
 * and keys to /exist and decodes the reply as a list of strings. sendStaticResources posts the
 * given bytes, labelled as gzip, to /put. Both build their URLs from a base taken lazily from the
 * loaded configuration, are meant for worker threads, and report request errors by logging and
 * returning null or false.
 */
package app.replay

import androidx.annotation.WorkerThread
import com.solraren.android.internal.features.srm.SrmJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class SrmHttpClient @JvmOverloads constructor(
    private val httpConnection: Network.HttpConnection = Network.HttpConnection(),
    private val configuration: ConfigurationLoader,
) {

    private val logger = Logging.TaggedLogger("SrmHttpClient")
    /**
     * Resolved on first use and then cached, so a configuration loaded afterwards does not change
     * the base URL.
     */
    private val baseUrl by lazy { configuration.config?.projectConfig?.settings?.srm?.endpoint ?: "" }

    @WorkerThread
    fun checkResourcesExist(
        codeHeader: Int,
        keys: ArrayList<String>
    ): List<String>? {
        // Encode as JSON
        val requestBodySerialized = SrmJson.Payload(codeHeader, keys)
        // Kotlin's toByteArray encodes the JSON text as UTF-8.
        val requestBody = Json.encodeToString(SrmJson.Payload.serializer(), requestBodySerialized).toByteArray()

        val call = httpConnection.post(
            url = "$baseUrl${Endpoints.EXISTS_ENDPOINT}",
            body = requestBody,
            headers = mapOf("Content-Type" to "application/json")
        )

        val error = call.error
        if (error != null) {
            logger.errorWithThrowable(
                error,
                "Failed to request resources existence at: $baseUrl${Endpoints.EXISTS_ENDPOINT}"
            )
            return null
        }

        // Yields null for a missing body or a JSON null, and the decoded list otherwise; a body
        // that is not a JSON string list falls into the catches below and also yields null.
        return try {
            // decode
            call.body?.let { callBody ->
                Json.decodeFromString(
                    ListSerializer(String.serializer()).nullable,
                    callBody
                )
            }
        } catch (se: SerializationException) {
            logger.errorWithThrowable(se, "Failed to parse exist JSON response")
            null
        } catch (ia: IllegalArgumentException) {
            logger.errorWithThrowable(ia, "Failed to parse exist JSON response")
            null
        }
    }

    @WorkerThread
    fun sendStaticResources(
        data: ByteArray
    ): Boolean {
        val call = httpConnection.post(
            url = "$baseUrl${Endpoints.PUT_ENDPOINT}",
            body = data,
            headers = mapOf(
                "Content-Encoding" to "gzip",
                "Content-Type" to "application/octet-stream",
                "X-Proto-Schema-Version" to "1"
            )
        )

        val error = call.error
        if (error != null) {
            logger.errorWithThrowable(
                error,
                "Failed to send static resources at: $baseUrl${Endpoints.PUT_ENDPOINT}"
            )
            return false
        }

        // A missing body counts as failure even without a transport error; any body at all counts
        // as success and is only logged.
        val srmStatus = call.body ?: return false
        logger.debug("Static resources successfully sent. SRM response: $srmStatus")

        return true
    }

    private object Endpoints {
        const val EXISTS_ENDPOINT = "/exist"
        const val PUT_ENDPOINT = "/put"
    }
}
