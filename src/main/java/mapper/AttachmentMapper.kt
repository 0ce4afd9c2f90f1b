package mapper

import cu.ChatAttachment2
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentData
import iu.AttachmentItem
import upload.UploadState

/** Turns the composer's pending attachments into the items it shows and the attachments a message carries. */
class AttachmentMapper {
    fun toUploadItems(attachments: Set<ChatAttachment2>, states: Map<String, UploadState>): List<AttachmentItem> =
        attachments.map { AttachmentItem(it.id, it.thumbnail ?: it.source, states[it.id]) }

    /** The uploaded files, as their message carries them (those whose upload failed are left out). */
    fun toUploadedAttachments(attachments: Set<ChatAttachment2>, states: Map<String, UploadState>): List<ChatAttachment> =
        attachments.mapNotNull { attachment ->
            (states[attachment.id] as? UploadState.Success)?.let {
                ChatAttachment.File(attachment.id, it.url, it.bytes, it.thumbnailUrl)
            }
        }

    /** Media already online (GIFs): sent by their address. */
    fun toMediaAttachments(attachments: Set<ChatAttachment2>): List<ChatAttachment> =
        attachments.mapNotNull { attachment ->
            (attachment.source as? AttachmentData.Remote)?.let { ChatAttachment.Media.Gif(attachment.id, it.url) }
        }
}
