/*
 * Contract for turning an Operation into a FeedItem, or into null.
 */
package app.operations

import hr.vellenex.core.remotemodels.Operation

interface ItemConverter {
    fun convert(
        operation: Operation,
        walletUUIDToExcludeFromBadges: String? = null,
    ): FeedItem?
}
