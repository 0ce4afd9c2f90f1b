/*
 * Destination with a required walletId and a url that may be null.
 */
package app.navigation

data class WalletGiftProduct(
    val walletId: String,
    val url: String?,
) : NavDestination
