/*
 * Converts remote care tickets into help-center list items and splits them into open and closed
 * groups. Channel and status each map to a fixed icon or item status, and the update time goes
 * through RelativeTimeFormatter. A null list yields null, while an empty list yields two empty
 * groups.
 */
package care.tickets

import designsystem.theme.Icon2
import app.ticket.model.ContactChannel
import app.ticket.model.TicketStatus
import helpcenter.HelpCenterListItem
import helpcenter.ItemStatus
import hr.vellenex.core.remotemodels.help.CareTicket

class CareTicketMapper(private val careTicketTimeMapper: RelativeTimeFormatter) {

    fun map(careTickets: List<CareTicket>?): UiCareTickets? {
        if (careTickets == null) return null

        // A ticket gets a lock badge only when its status is CLOSED or SOLVED, the same statuses
        // mapped to RESOLVED. unreadCount is always zero.
        val uiTickets = careTickets.map { ticket ->
            HelpCenterListItem(
                subject = ticket.subject,
                description = ticket.description,
                icon = mapChannel(ticket.channel),
                badgeIcon = Icon2.Lock.takeIf { ticket.status in ResolvedStatuses },
                status = mapStatus(ticket.status),
                time = careTicketTimeMapper.format(ticket.updatedAt),
                unreadCount = 0,
            )
        }

        // Grouping uses the mapped status, so HOLD tickets (AWAITING_USER_INPUT) end up in
        // openRequests with the in-progress ones.
        val (openRequests, closedRequests) = uiTickets.partition {
            it.status != ItemStatus.RESOLVED
        }

        return UiCareTickets(
            openRequests = openRequests,
            closedRequests = closedRequests,
            additionalInfo = null,
        )
    }

    private fun mapChannel(channel: ContactChannel) = when (channel) {
        ContactChannel.UNKNOWN, ContactChannel.API -> Icon2.Help
        ContactChannel.NATIVE_MESSAGING, ContactChannel.EMAIL -> Icon2.Mail
        ContactChannel.VOICE -> Icon2.Phone
    }

    private fun mapStatus(status: TicketStatus) = when (status) {
        TicketStatus.UNKNOWN,
        TicketStatus.NEW,
        TicketStatus.OPEN,
        TicketStatus.PENDING -> ItemStatus.IN_PROGRESS
        TicketStatus.HOLD -> ItemStatus.AWAITING_USER_INPUT
        TicketStatus.SOLVED,
        TicketStatus.CLOSED -> ItemStatus.RESOLVED
    }

    companion object {
        private val ResolvedStatuses = arrayOf(TicketStatus.CLOSED, TicketStatus.SOLVED)
    }
}
