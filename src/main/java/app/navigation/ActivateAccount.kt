/*
 * Destination that carries the deeplink string as its only argument.
 */
package app.navigation

data class ActivateAccount(val deeplink: String): NavDestination
