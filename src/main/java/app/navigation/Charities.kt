/*
 * Navigation destination for the charities screen, carrying no arguments.
 */
package app.navigation

internal data object Charities : NavDestination
