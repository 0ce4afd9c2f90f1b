/*
 * Writes a Date as one long, its milliseconds since the epoch, and rebuilds the Date from that
 * long, so a round trip keeps millisecond precision.
 */
package app.serialization.time

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {

    /**
     * The LONG kind tells formats that the value is a bare number and not a structure.
     */
    private val DESCRIPTOR = PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG)

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeLong(value.time)
    }

    override fun deserialize(decoder: Decoder): Date {
        return Date(decoder.decodeLong())
    }
}
