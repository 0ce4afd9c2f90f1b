package webview

import android.annotation.SuppressLint
import android.webkit.WebSettings

/**
 * Cache-related settings.
 */
enum class CacheMode {
    /**
     * Do not use the cache.
     * Has same behaviour as [WebSettings.LOAD_NO_CACHE]
     */
    NO_CACHE,

    /**
     * Default behaviour, aka LOAD_DEFAULT
     */
    LOAD_DEFAULT,

    /**
     * Load from cache, fallback to network.
     * Has same behaviour as [WebSettings.LOAD_CACHE_ELSE_NETWORK]
     */
    LOAD_CACHE_ELSE_NETWORK,

    /**
     * Load from network.
     * Has same behaviour as [WebSettings.LOAD_NO_CACHE]
     */
    LOAD_NO_CACHE,

    /**
     * Load from cache.
     * Has same behaviour as [WebSettings.LOAD_CACHE_ONLY], aka offline mode.
     */
    LOAD_CACHE_ONLY;

    /**
     * InlinedApi lint is suppressed because these WebSettings constants are compiled in as plain
     * values.
     */
    @SuppressLint("InlinedApi")
    internal fun getLoadFlags(): Int = when (this) {
        // NO_CACHE and LOAD_NO_CACHE map to the same WebSettings flag, so either gives identical
        // loading.
        NO_CACHE, LOAD_NO_CACHE -> WebSettings.LOAD_NO_CACHE
        LOAD_CACHE_ELSE_NETWORK -> WebSettings.LOAD_CACHE_ELSE_NETWORK
        LOAD_DEFAULT -> WebSettings.LOAD_DEFAULT
        LOAD_CACHE_ONLY -> WebSettings.LOAD_CACHE_ONLY
    }
}
