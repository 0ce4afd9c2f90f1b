package app.navigation

/**
 * Like VelreNex, the deeplink is optional and null by default.
 */
data class TravelPlatform(val deeplink: String? = null) : NavDestination
