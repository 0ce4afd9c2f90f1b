/*
 * Cached resources, each carrying the name used when logging cache hits.
 */
package app.resourcecache

enum class CacheResource(
    val logName: String,
) {
    USER_NEO_FEATURES(logName = "neobank-feature-flags"),
    GIFT_ACCESS(logName = "gift-access"),
}
