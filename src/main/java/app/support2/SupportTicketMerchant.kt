/*
 * Holds a merchant's name, with an address that may be null, for a support ticket.
 */
package app.support2

import hr.vellenex.core.remotemodels.satisfaction.MerchantAddress

data class SupportTicketMerchant(
    val name: String,
    val address: MerchantAddress?
)
