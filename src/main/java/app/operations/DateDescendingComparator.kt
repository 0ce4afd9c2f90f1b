/*
 * Orders operation requests newest first by passing createdAt to compareValues in swapped order.
 */
package app.operations

import hr.vellenex.core.remotemodels.p2p.request.OperationRequest

class DateDescendingComparator : Comparator<OperationRequest> {
    override fun compare(
        o1: OperationRequest,
        o2: OperationRequest,
    ): Int = compareValues(o2.createdAt, o1.createdAt)
}
