/*
 * Singleton NavDestination with no arguments, so every reference is the same instance.
 */
package app.navigation

data object AskP2PTransaction : NavDestination
