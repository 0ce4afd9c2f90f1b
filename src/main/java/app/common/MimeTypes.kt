package app.common

import android.webkit.MimeTypeMap
import java.io.File

/**
 * MimeTypes client, encapsulating the default Android MimeTypeMap.
 */
class MimeTypes {
    private val mimeTypes = MimeTypeMap.getSingleton()

    /**
     * Get file extension from URL.
     *
     * @param url Url to compute the extension for.
     */
    fun getFileExtension(url: String): String = MimeTypeMap.getFileExtensionFromUrl(url)

    /**
     * Get file mime type from a file.
     * This is a convenience method call that gets the specific mime type for the received file.
     *
     * @param file The file which mime type needs to be checked.
     * @param fallback a default mime type when the mime type cannot be found.
     */
    fun getFileMimeType(file: File, fallback: String = "*/*") = getMimeType(file.absolutePath, fallback)

    /**
     * Get mime type from a specific URL.
     *
     * @param url The URL (can be path/uri/url) which mime type needs to be checked.
     * @param default a default mime type when the mime type cannot be found.
     */
    fun getMimeType(url: String, default: String) =
        mimeTypes.getMimeTypeFromExtension(getFileExtension(url).lowercase()) ?: default
}
