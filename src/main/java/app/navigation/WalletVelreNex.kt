/*
 * Destination that needs a walletId; WalletVelreNexSelection is its argument-free counterpart.
 */
package app.navigation

data class WalletVelreNex(
    val walletId: String,
) : NavDestination
