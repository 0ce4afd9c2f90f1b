/*
 * Exposes care tickets through a state flow that starts at null and is not written by this class.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.help.CareTicket
import kotlinx.coroutines.flow.MutableStateFlow
import wallet.data.RemoteDataSource

class CareTicketRepositoryImpl(
    private val careTicketService: RemoteDataSource
) : CareTicketSource {
    override val careTickets = MutableStateFlow<List<CareTicket>?>(null)
}
