package app.cache.keys

import app.request.BankCardFormState

/**
 * Defines the mapping to convert given [data] to a cache key.
 */
fun interface CacheKeyer<T : Any> {
    /**
     * options lets a key depend on request context; implementations may ignore it.
     */
    fun getCacheKey(data: T, options: BankCardFormState): String
}
