/*
 * Writes a LocalDate as an ISO date string and reads it back through LocalDateFormatter. Decoding
 * therefore also accepts strings that carry a time and an offset, and keeps only their date part.
 */
package app.serialization.time

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {

    private val DESCRIPTOR = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(LocalDateFormatter.formatLocalDate(value))
    }

    override fun deserialize(decoder: Decoder): LocalDate {
        val stringDate = decoder.decodeString()
        // A string that fits neither form makes decoding fail with DateTimeParseException.
        return LocalDateFormatter.parseLocalDate(stringDate)
    }
}
