/*
 * Implements ResourceLogger with one verbose log per call; GIFT_ACCESS gives message
 * "cache-gift-access" and attribute log_data.resource "gift-access".
 */
package app.resourcecache

import app.logging.TaggedLogger

class CacheResourceLogger(
    private val logger: TaggedLogger,
) : ResourceLogger {
    override fun logResource(resource: CacheResource) {
        logger.verbose(
            "cache-${resource.logName}",
            attributes = mapOf("log_data.resource" to resource.logName),
        )
    }

    private companion object
}
