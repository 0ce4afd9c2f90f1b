/*
 * Converts Vendor to and from a single string value, so a vendor is stored as a primitive string
 * rather than as an object.
 */
package app.card

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VendorSerializer : KSerializer<Vendor> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("VendorSerializer", PrimitiveKind.STRING)

    /**
     * Matching is exact and case-sensitive, and any string other than the four listed yields
     * Vendor.Unknown instead of failing.
     */
    override fun deserialize(decoder: Decoder): Vendor = when (decoder.decodeString()) {
        "TREEZOR" -> Vendor.Treezor
        "TREEZOR_CONNECT" -> Vendor.TreezorConnect
        "MONEXT" -> Vendor.Monext
        "ENFUCE" -> Vendor.Enfuce
        else -> Vendor.Unknown
    }

    /**
     * Writes the vendor's name property as the string.
     */
    override fun serialize(encoder: Encoder, value: Vendor) = encoder.encodeString(value.name)
}
