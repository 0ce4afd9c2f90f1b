/*
 * Enumerates the statuses a ticket can take, including an UNKNOWN entry.
 */
package app.ticket.model

enum class TicketStatus {
    NEW,
    OPEN,
    PENDING,
    HOLD,
    SOLVED,
    CLOSED,
    UNKNOWN
}
