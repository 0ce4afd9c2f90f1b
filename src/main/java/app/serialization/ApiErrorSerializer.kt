/*
 * Decodes an API error body into ApiError. It first tries the full ErrorResponse shape and falls
 * back to a body whose error property is a plain string. It then takes the top-level error, or the
 * one nested under result, and merges that error's details.base maps into a single map. serialize
 * writes nothing.
 */
package app.serialization

import hr.vellenex.core.errors.ApiError
import hr.vellenex.core.remotemodels.ErrorResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.logging.Logger

object ApiErrorSerializer : KSerializer<ApiError> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ApiError", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ApiError {
        // Requires a JSON decoder; any other format fails this cast with ClassCastException.
        val jsonError = (decoder as JsonDecoder).decodeJsonElement()
        val error = parseErrorResponse(jsonError) ?: parseSimpleError(jsonError)
            ?: error("ErrorKDeserializer fail to deserialize")

        // Prefers the top-level error over result.error; if neither is present, decoding throws
        // IllegalStateException.
        val err = error.error ?: error.result?.error ?: error("Missing error")
        // Flattens the list of maps into one map, where a later duplicate key wins, and turns an
        // empty result into null. For example, [{a:x},{b:y}] gives {a:x,b:y}.
        val details = err.details?.base
            ?.flatMap { it.entries }
            ?.associate { it.key to it.value }
            ?.takeIf { it.isNotEmpty() }
        return ApiError(
            code = err.code,
            message = err.message,
            details = details,
        )
    }

    override fun serialize(encoder: Encoder, value: ApiError) {}

    private fun parseSimpleError(element: JsonElement): ErrorResponse? {
        return try {
            val message =
                (element.jsonObject["error"] ?: error("error property not found")).jsonPrimitive.content
            // Wraps the string value of the error property in an ErrorResponse so both shapes
            // continue down the same path.
            ErrorResponse(error = ErrorResponse.Error(message, "", null))
        } catch (e: Exception) {
            Logger.d(e)
            null
        }
    }

    /**
     * ignoreUnknownKeys lets extra fields in the body pass without failing the ErrorResponse
     * decode.
     */
    private val errorJson = Json { ignoreUnknownKeys = true }

    private fun parseErrorResponse(element: JsonElement): ErrorResponse? {
        return try {
            errorJson.decodeFromJsonElement<ErrorResponse>(element)
        } catch (e: Exception) {
            Logger.d(e)
            null
        }
    }
}
