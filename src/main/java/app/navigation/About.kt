/*
 * Argument-free destination; data object gives it a readable toString and singleton equality.
 */
package app.navigation

data object About : NavDestination
