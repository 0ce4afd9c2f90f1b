/*
 * Singleton NavDestination with no arguments; as a data object it gets generated equals and
 * toString.
 */
package app.navigation

data object AppearanceMenu : NavDestination
