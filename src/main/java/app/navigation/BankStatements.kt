/*
 * Destination keyed by a wallet id string, so equal ids give equal destinations.
 */
package app.navigation

data class BankStatements(val walletId: String) : NavDestination
