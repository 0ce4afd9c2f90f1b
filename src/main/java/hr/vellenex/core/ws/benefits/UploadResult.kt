/*
 * Decodes a JSON object of file metadata into an immutable value with kotlinx.serialization,
 * mapping its snake_case keys onto properties.
 */
package hr.vellenex.core.ws.benefits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All eleven properties are required and non-null, so decoding fails if any key is missing or
 * null.
 */
@Serializable
data class UploadResult(
    @SerialName("id") val id: String,
    @SerialName("key") val key: String,
    @SerialName("filename") val filename: String,
    @SerialName("content_type") val contentType: String,
    @SerialName("service_name") val serviceName: String,
    @SerialName("byte_size") val byteSize: Long,
    @SerialName("checksum") val checksum: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("signed_id") val signedId: String,
    @SerialName("attachable_sgid") val attachableSgid: String,
    @SerialName("direct_upload") val directUpload: DirectUpload
) {
    @Serializable
    data class DirectUpload(val url: String, val headers: Map<String, String>)
}
