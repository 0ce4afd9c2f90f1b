package app.navigation

/**
 * A place in the app that Navigator.intentFor turns into an Intent.
 */
interface NavDestination
