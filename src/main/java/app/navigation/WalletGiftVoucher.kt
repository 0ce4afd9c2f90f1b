/*
 * Destination whose url, unlike the one in WalletGiftProduct, can never be null.
 */
package app.navigation

data class WalletGiftVoucher(
    val url: String,
): NavDestination
