/*
 * Maps MIME strings to the three supported enum entries by exact match.
 */
package app.common

enum class MimeType(val mimeType: String) {
    IMAGE("image/*"),
    PDF("application/pdf"),
    ANY("*/*");

    companion object {
        private fun findByMimeType(mimeType: String): MimeType? {
            return values().firstOrNull { mimeType == it.mimeType }
        }

        fun fromMimeTypes(mimeTypes: Array<String>): Array<MimeType> {
            // Unmatched strings like "image/png" are dropped, so the result may be shorter.
            return mimeTypes.mapNotNull(::findByMimeType).toTypedArray()
        }
    }
}
