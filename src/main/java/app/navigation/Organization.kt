/*
 * Singleton NavDestination with no arguments, which gets generated equals, hashCode and toString.
 */
package app.navigation

data object Organization : NavDestination
