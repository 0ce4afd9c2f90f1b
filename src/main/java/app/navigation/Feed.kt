/*
 * Singleton navigation destination with no arguments, declared as a data object.
 */
package app.navigation

data object Feed : NavDestination
