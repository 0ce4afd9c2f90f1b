package app.resourcecache

/** The name that the cache's callers use for its Room entity. */
typealias CacheEntry = PersistedCache
