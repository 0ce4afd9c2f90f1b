/*
 * Holds optional wallet details for a support ticket; both default to null.
 */
package app.support2

data class SupportTicketWallet(
    val destinationWalletId: String? = null,
    val benefitsType: String? = null
)
