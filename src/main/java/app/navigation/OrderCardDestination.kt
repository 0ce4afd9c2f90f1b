package app.navigation

/**
 * The card order that the card list opens when the user asks for a card; it takes no argument.
 */
data object OrderCardDestination : NavDestination2
