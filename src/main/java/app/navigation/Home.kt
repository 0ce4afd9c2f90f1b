/*
 * Home destination whose flags default to false and actionId to null, so Home() needs no
 * arguments.
 */
package app.navigation

data class Home(
    val shouldDisplayBiometricsPopup: Boolean = false,
    val shouldDisplayWelcomePopup: Boolean = false,
    val actionId: Int? = null
) : NavDestination
