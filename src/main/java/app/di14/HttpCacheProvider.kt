package app.di14

import java.io.File
import okhttp3.Cache
import timber.log.Timber

/**
 * Returns null instead of throwing, so users of this value must handle a missing HTTP cache.
 */
internal object HttpCacheProvider : Function2<Wg.a_2, Tg.a_2, Cache?> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): Cache? {
        // Any Exception is logged and turned into null.
        return try {
            val file = File(Dg.b_2.a(scope).cacheDir, "http-cache")
            val size = HTTP_CACHE_SIZE.toLong()

            Cache(file, size)
        } catch (e: Exception) {
            Timber.tag(scope::class.java.simpleName).e(e, "Could not create Cache!")

            null
        }
    }

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), which fits in an Int.
     */
    private const val HTTP_CACHE_SIZE = 100 * 1024 * 1024
}
