/*
 * Navigation destination that holds one URL string as its only value.
 */
package app.navigation

data class ExternalIntent(val urlString: String) : NavDestination
