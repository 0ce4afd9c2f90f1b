package cu

import hr.vellenex.feature.messaging.presentation.attachment.AttachmentData
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentType

/** An attachment waiting in the composer until its message is sent. */
data class ChatAttachment2(
    val id: String,
    val source: AttachmentData,
    val thumbnail: AttachmentData?,
    val type: AttachmentType,
    val metadata: Metadata,
) {
    data class Metadata(val name: String)
}
