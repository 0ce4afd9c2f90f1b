package iu

import hr.vellenex.feature.messaging.presentation.attachment.AttachmentData
import upload.UploadState

/** A pending attachment as the composer shows it, with its upload's state once sending. */
data class AttachmentItem(val id: String, val preview: AttachmentData?, val upload: UploadState? = null)
