/*
 * Decodes an EditorJS document that arrives as a JSON string into a list of typed blocks. The
 * descriptor declares a primitive string, so the whole field is read as one string and parsed
 * here. Each block's "type" selects the class its "data" is decoded into, and entries that lack
 * either key are skipped. Encoding writes nothing.
 */
package serialization

import hr.vellenex.core.remotemodels.article.EJBlock
import hr.vellenex.core.remotemodels.article.EJBlockType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import app.logging.Logger

object EJBlockListSerializer : KSerializer<List<EJBlock>> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("List<EJBlock>", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): List<EJBlock> {
        val result = mutableListOf<EJBlock>()

        // Only SerializationException is caught. Blocks decoded before a failure stay in result,
        // so a bad block cuts the list short instead of failing the whole field.
        try {
            val m = Json.parseToJsonElement(decoder.decodeString()).jsonObject
            // With no "blocks" key the loop does not run, and an empty list is returned.
            val b = m["blocks"]?.jsonArray ?: listOf()
            val v = m["version"]?.jsonPrimitive?.content
            // Ignoring unknown keys means extra fields in a block's data do not abort decoding.
            val j = Json {
                ignoreUnknownKeys = true
            }

            // A version mismatch is only logged, and decoding still goes ahead.
            if ( v != "2.22.2") {
                Logger.log("EJBlockListDeserializer can only handle EditorJS version ${"2.22.2"} but this one is ${v}")
            }

            for (entry in b) {
                val block = entry.jsonObject
                val type = block["type"]
                val data = block["data"]
                if (type != null && data != null) {
                    // An unrecognised type string throws SerializationException, which ends the
                    // loop and returns the blocks decoded so far.
                    val type = j.decodeFromJsonElement(EJBlockType.serializer(), type)
                    // This when is an expression over the enum and must be exhaustive, so any new
                    // EJBlockType constant needs a branch here before the code compiles.
                    val element = when(type) {
                        EJBlockType.IMAGE -> j.decodeFromJsonElement<EJBlock.EJImageBlock>(data)
                        EJBlockType.DELIMITER -> j.decodeFromJsonElement<EJBlock.EJDelimiterBlock>(data)
                        EJBlockType.PARAGRAPH -> j.decodeFromJsonElement<EJBlock.EJParagraphBlock>(data)
                        EJBlockType.HEADER -> j.decodeFromJsonElement<EJBlock.EJHeaderBlock>(data)
                        EJBlockType.LIST -> j.decodeFromJsonElement<EJBlock.EJListBlock>(data)
                        EJBlockType.RAW_HTML -> j.decodeFromJsonElement<EJBlock.EJRawHtmlBlock>(data)
                        EJBlockType.TABLE -> j.decodeFromJsonElement<EJBlock.EJTableBlock>(data)
                        EJBlockType.QUOTE -> j.decodeFromJsonElement<EJBlock.EJQuoteBlock>(data)
                        EJBlockType.CODE -> j.decodeFromJsonElement<EJBlock.EJCodeBlock>(data)
                    }

                    result.add(element)
                }
            }
        }
        catch (e: SerializationException) {
            Logger.log("Can't deserialize JSON in EJDeserializer : ${e}")
        }

        return result
    }

    override fun serialize(encoder: Encoder, value: List<EJBlock>) {
        // Only deserialization is supported.
    }
}
