/*
 * Navigation destination with an optional slug string that defaults to null.
 */
package app.navigation

data class VelreNexCollection(val slug: String? = null) : NavDestination
