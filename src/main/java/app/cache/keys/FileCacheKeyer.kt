/*
 * Builds a file's cache key from its path, with its last-modified time appended after a colon when
 * includeLastModified is set.
 */
package app.cache.keys

import java.io.File
import app.request.BankCardFormState

class FileCacheKeyer(
    private val includeLastModified: Boolean,
) : CacheKeyer<File> {
    override fun getCacheKey(data: File, options: BankCardFormState): String {
        return if (includeLastModified) {
            data.path + ":" + data.lastModified()
        } else {
            data.path
        }
    }
}
