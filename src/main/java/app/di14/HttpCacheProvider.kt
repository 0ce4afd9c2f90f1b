/*
 * Supplies an OkHttp disk cache in an "http-cache" folder under the application's cache directory.
 * It returns null if building the cache throws, so consumers must accept a missing cache.
 */
package app.di14

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.io.File
import okhttp3.Cache
import timber.log.Timber

internal object HttpCacheProvider : Function2<Scope, ParametersHolder, Cache?> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Cache? {
        return try {
            val file = File(scope.androidApplication().cacheDir, "http-cache")
            val size = HTTP_CACHE_SIZE.toLong()

            Cache(file, size)
        } catch (e: Exception) {
            // The log tag is the scope's class name, not this object's.
            Timber.tag(scope::class.java.simpleName).e(e, "Could not create Cache!")

            null
        }
    }

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an Int before toLong().
     */
    private const val HTTP_CACHE_SIZE = 100 * 1024 * 1024
}
