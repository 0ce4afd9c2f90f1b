package app.navigation

/**
 * This is not a NavDestination2 itself. It wraps one and adds a transition flag.
 */
data class ActivityStart(val moduleAction: NavDestination2, val overrideTransition: Boolean)
