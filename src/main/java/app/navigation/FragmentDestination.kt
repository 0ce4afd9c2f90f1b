package app.navigation

/**
 * Fragment to be attached to an Activity
 */
interface FragmentDestination
