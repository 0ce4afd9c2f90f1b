package navigation

/** app.navigation's destination type under the name these files use. */
typealias NavDestination = app.navigation.NavDestination
