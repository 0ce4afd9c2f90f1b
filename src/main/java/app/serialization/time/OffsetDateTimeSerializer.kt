/*
 * Writes an OffsetDateTime as an ISO offset date-time string and reads it back with the same
 * formatter. Both directions go through the formatDateTime and parseDateTime helpers. Decoding
 * also accepts a plain ISO date with no time part.
 */
package app.serialization.time

import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.date.formatDateTime
import util.date.parseDateTime

object OffsetDateTimeSerializer : KSerializer<OffsetDateTime> {

    private val DESCRIPTOR = PrimitiveSerialDescriptor("OffsetDateTime", PrimitiveKind.STRING)

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: OffsetDateTime) {
        encoder.encodeString(value.formatDateTime(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
    }

    override fun deserialize(decoder: Decoder): OffsetDateTime {

        val stringDate = decoder.decodeString()

        return try {
            // If the string fits neither form, the DateTimeParseException that leaves deserialize
            // comes from LocalDate.parse and not from this first attempt.
            stringDate.parseDateTime(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        } catch (e: DateTimeParseException) {
            // A plain date is taken as midnight UTC
            val localDate = LocalDate.parse(stringDate)
            // After this fallback the result always has offset UTC, whatever zone produced the
            // date.
            OffsetDateTime.of(localDate, LocalTime.MIDNIGHT, ZoneOffset.UTC)
        }
    }
}
