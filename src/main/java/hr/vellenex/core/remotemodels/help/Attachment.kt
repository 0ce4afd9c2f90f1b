/*
 * Holds a help attachment's file name and content type, mapped from snake_case JSON keys.
 */
package hr.vellenex.core.remotemodels.help

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attachment(
    @SerialName("file_name") val fileName: String,
    @SerialName("content_type") val contentType: String,
)
