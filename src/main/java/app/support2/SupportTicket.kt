package app.support2

import hr.vellenex.core.remotemodels.BackendRequestType
import java.io.File

/**
 * Every field has a default, so SupportTicket2() is valid, with type UNKNOWN.
 */
data class SupportTicket2(
    val type: BackendRequestType = BackendRequestType.UNKNOWN,
    val reason: String? = null,
    val operationId: String? = null,
    val files: List<File>? = null,
    val wallet: SupportTicketWallet? = null,
    val merchant: SupportTicketMerchant? = null
)
