/*
 * Argument-free navigation destination; as a data object, every reference is equal.
 */
package app.navigation

data object ShowMyIsr : NavDestination
