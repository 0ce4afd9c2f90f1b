/*
 * Navigation destination for activating the currency wallet with this id.
 */
package app.navigation

internal data class CurrencyWalletActivation(val walletId: String) : NavDestination
