/*
 * Reads an EncryptedPinResult from a JSON object by its four exact key names. A missing or null
 * field falls back to an empty string, or to 0 for the error code. The decoder must be a
 * JsonDecoder, or the cast fails. Encoding writes nothing.
 */
package serialization

import hr.vellenex.core.remotemodels.card.EncryptedPinResult

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

object EncryptedPinResultSerializer : KSerializer<EncryptedPinResult> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EncryptedPinResult", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): EncryptedPinResult {
        val jsonDecoder = decoder as JsonDecoder
        // contentOrNull gives null for a JSON null, so null values get the defaults too. intOrNull
        // gives null for non-integer content, so "ErrorCode": "abc" yields 0.
        val json = jsonDecoder.decodeJsonElement() as Map<String, JsonPrimitive>

        return EncryptedPinResult(
            encryptedPin = json["EncryptedPin"]?.contentOrNull ?: String(),
            errorCode = json["ErrorCode"]?.intOrNull ?: 0,
            errorMessage = json["ErrorMessage"]?.contentOrNull ?: String(),
            requestID = json["RequestID"]?.contentOrNull ?: String()
        )
    }

    override fun serialize(encoder: Encoder, value: EncryptedPinResult) {
        // Only deserialization is supported.
    }
}
