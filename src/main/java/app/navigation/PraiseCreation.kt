/*
 * Navigation destination for the praise creation screen, with no arguments.
 */
package app.navigation

internal data object PraiseCreation : NavDestination
