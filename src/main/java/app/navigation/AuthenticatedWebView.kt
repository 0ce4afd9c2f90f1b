/*
 * Destination holding one URL string, and two instances are equal when their URLs match.
 */
package app.navigation

data class AuthenticatedWebView(val url: String) : NavDestination
