/*
 * Contract that turns OperationRequest records into entries for the feed.
 */
package app.operations

import hr.vellenex.core.remotemodels.p2p.request.OperationRequest

interface OperationRequestMapper {
    fun mapToItems(operationRequests: List<OperationRequest>): List<FeedItem>
}
