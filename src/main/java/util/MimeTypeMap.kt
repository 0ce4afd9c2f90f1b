package util

/** The file extensions of MIME types, from Android's own table. */
class MimeTypeMap {
    /** The extension ("jpg") of [mimeType], null when it is unknown. */
    fun extensionFor(mimeType: String): String? = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}
