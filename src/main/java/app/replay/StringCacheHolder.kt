package app.replay

import androidx.collection.LruCache

/**
 * LRU cache holder keyed by strings.
 * Entries are weighted at 2 bytes per char plus 16 overhead.
 */
internal class StringCacheHolder {

    /**
     * The limit counts sizeOf units, not entries. For example, a 10-char key costs 36.
     */
    class StringLruCache : LruCache<String, Boolean>(131072) {
        override fun sizeOf(key: String, value: Boolean): Int =
            (key.length * 2) + 16
    }

    val cache = StringLruCache()
}
