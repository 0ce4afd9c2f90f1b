/*
 * Argument-free singleton navigation destination, declared as a data object.
 */
package app.navigation

data object HelpAndContact : NavDestination
