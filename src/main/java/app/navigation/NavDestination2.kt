package app.navigation

/**
 * A destination of the app that [Navigator.intentFor] turns into an Activity intent.
 */
interface NavDestination2
