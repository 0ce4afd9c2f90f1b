package hr.vellenex.feature.messaging.presentation.attachment

/** What a pending attachment of the composer is: a local file to upload first, or media already online (a GIF). */
sealed interface AttachmentType {
    data class File(val file: java.io.File?) : AttachmentType

    data object Media : AttachmentType
}

/** Where a pending attachment's data is: a local file (deleted once sent or dropped) or a remote address. */
sealed interface AttachmentData {
    data class Local(val file: java.io.File?) : AttachmentData

    data class Remote(val url: String) : AttachmentData
}
