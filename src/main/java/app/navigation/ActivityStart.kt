package app.navigation

/**
 * This is not a NavDestination itself. It wraps one and adds a transition flag.
 */
data class ActivityStart(val moduleAction: NavDestination, val overrideTransition: Boolean)
