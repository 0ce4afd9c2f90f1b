/*
 * Lazily creates one shared r.a_2 cache under an image_cache path derived from the context, and
 * synchronization keeps concurrent first calls from building two.
 */
package app.image2

import D.m_2
import android.content.Context

object ImageDiskCacheProvider {
    private var diskCache: r.a_2? = null

    @Synchronized
    fun getDiskCache(context: Context): r.a_2 {
        var cache = diskCache
        if (cache == null) {
            cache = r.a_2.a_3()
                .b(m_2.n(context).resolve("image_cache"))
                .a()
            diskCache = cache
        }
        return cache
    }
}
