/*
 * Exposes care tickets as a StateFlow, where null differs from an empty list.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.help.CareTicket
import kotlinx.coroutines.flow.StateFlow

interface CareTicketSource {

    val careTickets: StateFlow<List<CareTicket>?>

}
