/*
 * Picks an operation's GO_BACK_IN_TIME ticket: the first one that is Accepted, Started or Unknown,
 * otherwise the last such ticket, otherwise null.
 */
package hr.vellenex.core.remotemodels

val Operation.findGoRenriVexTicket: SupportTicket? get() = supportTickets
    .filter { it.type == BackendRequestType.GO_BACK_IN_TIME }
    .let { tickets ->
        tickets.firstOrNull {
            it.status in listOf(
                SupportTicket.Status.Accepted, SupportTicket.Status.Started, SupportTicket.Status.Unknown
            )
        }
            ?: tickets.lastOrNull()
    }
