/*
 * Singleton NavDestination with no arguments, so every use refers to the same instance.
 */
package app.navigation

data object OpenNotificationCenter : NavDestination
