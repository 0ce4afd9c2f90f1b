/*
 * Singleton NavDestination with no arguments, so a comparison succeeds only against this same
 * object.
 */
package app.navigation

data object PersonalCards : NavDestination
