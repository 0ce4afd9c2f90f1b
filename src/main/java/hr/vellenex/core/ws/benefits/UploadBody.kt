/*
 * Describes one file's metadata as a JSON object nested under "blob", with the multi-word fields'
 * snake_case keys mapped from Kotlin property names.
 */
package hr.vellenex.core.ws.benefits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadBody(
    val blob: Blob
) {
    /**
     * byteSize is a Long, so sizes beyond the Int range still encode.
     */
    @Serializable
    data class Blob(
        val filename: String,
        val checksum: String,
        @SerialName(
            value = "byte_size"
        ) val byteSize: Long,
        @SerialName(
            value = "content_type"
        ) val contentType: String,
        @SerialName(
            value = "service_name"
        ) val serviceName: String
    )
}
