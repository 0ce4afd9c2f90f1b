/*
 * Abstraction for reporting that a resource was served from cache.
 */
package app.resourcecache

interface ResourceLogger {
    fun logResource(resource: CacheResource)
}
