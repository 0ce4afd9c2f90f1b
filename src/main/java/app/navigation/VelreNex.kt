/*
 * Navigation destination with an optional deeplink string that defaults to null.
 */
package app.navigation

data class VelreNex(val deeplink: String? = null) : NavDestination
