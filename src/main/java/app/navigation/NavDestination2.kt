package app.navigation

/**
 * A place in the app that Navigator.intentFor turns into an Intent. The older name
 * NavDestination stands for the same type.
 */
interface NavDestination2

typealias NavDestination = NavDestination2
