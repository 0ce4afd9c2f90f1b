/*
 * Navigation destination selecting one charity to show by its id.
 */
package app.navigation

internal data class CharityDetails(val charityId: String) : NavDestination
