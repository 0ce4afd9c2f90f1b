/*
 * Argument-free destination, so every reference is the same single instance.
 */
package app.navigation

data object WalletList : NavDestination
